-- Schema objects the given native SQL of the finance services reads and Hibernate can't make.
-- Runs at every start, after Hibernate has made the tables (spring.sql.init.*).

-- Directive values of each transaction, one row per directive (FatTransacaoRepository, FatProdutoRepository).
CREATE OR REPLACE VIEW view_transacao AS
  SELECT t.codigo AS codigo_transacao,
         dr.fat_transacao_d_fat_diretiva_id AS diretiva,
         dr.diretiva_regra_propriedade AS propriedade
    FROM fat_transacao_dr dr
    JOIN fat_transacao t ON t.id = dr.fat_transacao_d_fat_transacao_id;

-- Balance of a bank/cash account up to a date (FinancCcRepository.getSaldoByFinancCCIdAndDate):
-- credits minus debits of its movements not cancelled; tipo 'E' dates them by emission, any
-- other by reference date.
CREATE OR REPLACE FUNCTION padrao.getsaldocc(p_cc integer, p_tipo text, p_data timestamp)
  RETURNS numeric AS '
  SELECT SUM(CASE WHEN m.natureza = ''Credito'' THEN m.valor ELSE -m.valor END)
    FROM financ_cc_movto m
   WHERE m.financ_cc_id = p_cc
     AND COALESCE(m.cancelado, false) = false
     AND (CASE WHEN p_tipo = ''E'' THEN m.data_emissao ELSE m.data_referencia END) <= p_data
' LANGUAGE sql STABLE;

-- A title's saldo follows its settlements (financ_rp_baixas): nothing in the services writes it.
CREATE OR REPLACE FUNCTION financ_rp_baixas_saldo() RETURNS trigger AS '
BEGIN
  IF TG_OP = ''INSERT'' THEN
    UPDATE financ_rp SET valor_saldo = valor_saldo - COALESCE(NEW.valor_liquido, 0) WHERE id = NEW.financ_rp_id;
    RETURN NEW;
  END IF;
  UPDATE financ_rp SET valor_saldo = valor_saldo + COALESCE(OLD.valor_liquido, 0) WHERE id = OLD.financ_rp_id;
  RETURN OLD;
END;
' LANGUAGE plpgsql;

DROP TRIGGER IF EXISTS financ_rp_baixas_saldo ON financ_rp_baixas;
CREATE TRIGGER financ_rp_baixas_saldo AFTER INSERT OR DELETE ON financ_rp_baixas
  FOR EACH ROW EXECUTE PROCEDURE financ_rp_baixas_saldo();

-- Report catalogue (padrao/JKRelQueryService): the receivables/payables listing shipped in relatorios/jasper.
INSERT INTO padrao.jk_rel (uuid, desativado, grupo, nome, titulo)
  SELECT 'JKREL-JKLISTAGEMRP-035', false, 'listagemRP', 'JkListagemRP-035.jasper', 'LISTAGEM CONTAS RECEBER/PAGAR'
   WHERE NOT EXISTS (SELECT 1 FROM padrao.jk_rel WHERE nome = 'JkListagemRP-035.jasper');

-- Codes unique per filial only (FinancClassificacaoGerencial, FinancPortador, FinancTipoCobranca):
-- ddl-auto update doesn't drop the code-only unique key it made earlier, which refuses a code another
-- filial uses, so it goes here.
ALTER TABLE financ_classificacao_g DROP CONSTRAINT IF EXISTS uk_ptk22bc8mt7ravw09dm5is77c;
ALTER TABLE padrao.financ_portador DROP CONSTRAINT IF EXISTS uk_axxnhe9div3kry4pmptqlosud;
ALTER TABLE padrao.financ_tipocobranca DROP CONSTRAINT IF EXISTS uk_saj16luf3ysy4w3f4hs707y7a;

-- ContabTotal holds one row per filial, account, tipo and data; the filial-and-account-only unique
-- key that ddl-auto update made earlier stays unless dropped here.
ALTER TABLE contab_total DROP CONSTRAINT IF EXISTS uk6dwaxu40yt6pl7y0ucr65hjo1;
