-- Stock: the movements (fat_produto_movto) and balances (fat_produto_saldo) the product services
-- read, written here from the document items, and the functions FatProdutoRepository.findByIdNative
-- calls. Runs at every start, after Hibernate has made the tables (spring.sql.init.*).

-- One value of a transaction's directive (trimmed), null when the transaction lacks it. Read by the
-- transaction's id: view_transacao keys on fat_transacao.codigo, which branches may share.
CREATE OR REPLACE FUNCTION padrao.fat_transacao_diretiva(p_transacao integer, p_diretiva integer)
  RETURNS text AS '
  SELECT trim(dr.diretiva_regra_propriedade)
    FROM fat_transacao_dr dr
   WHERE dr.fat_transacao_d_fat_transacao_id = p_transacao
     AND dr.fat_transacao_d_fat_diretiva_id = p_diretiva
   ORDER BY dr.diretiva_regra_id
   LIMIT 1
' LANGUAGE sql STABLE;

-- A yes/no directive as Diretiva.preenche reads it: a value starting with S.
CREATE OR REPLACE FUNCTION padrao.fat_transacao_diretiva_sim(p_transacao integer, p_diretiva integer)
  RETURNS boolean AS '
  SELECT COALESCE(upper(left(padrao.fat_transacao_diretiva(p_transacao, p_diretiva), 1)) = ''S'', false)
' LANGUAGE sql STABLE;

-- Whether a document's items move stock: its transaction updates stock (directive 26) and its
-- status is a done one (padrao.fat_docto_c_concluido, in analisecred.sql).
CREATE OR REPLACE FUNCTION padrao.fat_docto_c_movimenta_estoque(p_controle bigint)
  RETURNS boolean AS '
BEGIN
  RETURN EXISTS (SELECT 1 FROM fat_docto_c d
                  WHERE d.controle = p_controle
                    AND padrao.fat_docto_c_concluido(d.statuslcto)
                    AND padrao.fat_transacao_diretiva_sim(d.fat_transacao_id, 26));
END;
' LANGUAGE plpgsql STABLE;

-- Running balance and average cost of a product in a branch, in the order the services read the
-- movements (date, document, id). An entry (directive 12 Entrada) adds its quantity and, when its
-- transaction alters the average cost (directive 28), weighs its cost into the average; an exit
-- subtracts its quantity.
CREATE OR REPLACE FUNCTION padrao.fat_produto_movto_saldo(p_produto integer, p_filial integer)
  RETURNS void AS '
DECLARE
  m record;
  v_saldo numeric := 0;
  v_medio numeric := 0;
BEGIN
  FOR m IN SELECT id, natureza, COALESCE(qtde, 0) AS qtde, COALESCE(custodigitado, 0) AS custo, alteracustomedio
             FROM fat_produto_movto
            WHERE fat_produto_id = p_produto AND cad_filial_id IS NOT DISTINCT FROM p_filial
            ORDER BY datamovto, fat_docto_c_controle, id LOOP
    IF upper(left(m.natureza, 1)) = ''E'' THEN
      IF COALESCE(m.alteracustomedio, false) THEN
        v_medio := CASE WHEN v_saldo > 0 AND v_saldo + m.qtde > 0
                        THEN (v_saldo * v_medio + m.qtde * m.custo) / (v_saldo + m.qtde)
                        ELSE m.custo END;
      END IF;
      v_saldo := v_saldo + m.qtde;
    ELSE
      v_saldo := v_saldo - m.qtde;
    END IF;
    UPDATE fat_produto_movto SET saldo = v_saldo, customedio = v_medio, customediototal = v_saldo * v_medio
     WHERE id = m.id;
  END LOOP;
END;
' LANGUAGE plpgsql;

-- The product's balance row (one per product, on the product's branch): the latest balance of each
-- branch summed, the average cost of its latest movement, the replacement cost (typed cost) of its
-- latest entry that alters the last purchase cost (directive 29), and its last dates.
CREATE OR REPLACE FUNCTION padrao.fat_produto_saldo_atualiza(p_produto integer)
  RETURNS void AS '
BEGIN
  INSERT INTO fat_produto_saldo (fat_produto_id, cad_filial_id, saldo, customedio, custodigitado,
                                 ultimaentrada, ultimasaida, ultimomovto, datainclusao)
  SELECT p.id, p.filial_id,
         COALESCE((SELECT sum(u.saldo) FROM (SELECT DISTINCT ON (cad_filial_id) saldo FROM fat_produto_movto
                                              WHERE fat_produto_id = p.id
                                              ORDER BY cad_filial_id, datamovto DESC, fat_docto_c_controle DESC, id DESC) u), 0),
         COALESCE((SELECT customedio FROM fat_produto_movto WHERE fat_produto_id = p.id
                    ORDER BY datamovto DESC, fat_docto_c_controle DESC, id DESC LIMIT 1), 0),
         COALESCE((SELECT custodigitado FROM fat_produto_movto
                    WHERE fat_produto_id = p.id AND alteracustoultimacompra AND upper(left(natureza, 1)) = ''E''
                    ORDER BY datamovto DESC, fat_docto_c_controle DESC, id DESC LIMIT 1), 0),
         (SELECT max(datamovto) FROM fat_produto_movto WHERE fat_produto_id = p.id AND upper(left(natureza, 1)) = ''E''),
         (SELECT max(datamovto) FROM fat_produto_movto WHERE fat_produto_id = p.id AND upper(left(natureza, 1)) <> ''E''),
         (SELECT max(datamovto) FROM fat_produto_movto WHERE fat_produto_id = p.id),
         current_date
    FROM fat_produto p
   WHERE p.id = p_produto
  ON CONFLICT (fat_produto_id) DO UPDATE
     SET cad_filial_id = EXCLUDED.cad_filial_id, saldo = EXCLUDED.saldo, customedio = EXCLUDED.customedio,
         custodigitado = EXCLUDED.custodigitado, ultimaentrada = EXCLUDED.ultimaentrada,
         ultimasaida = EXCLUDED.ultimasaida, ultimomovto = EXCLUDED.ultimomovto, dataalteracao = current_date;
END;
' LANGUAGE plpgsql;

-- The movement of one document item, written again from the item (none when the item is gone or
-- its document doesn't move stock), then the balances of the branches it touched.
CREATE OR REPLACE FUNCTION padrao.fat_produto_movto_item(p_controle bigint, p_produto integer)
  RETURNS void AS '
DECLARE
  v_filiais integer[];
  v_filial integer;
BEGIN
  WITH apagados AS (DELETE FROM fat_produto_movto
                     WHERE fat_docto_c_controle = p_controle AND fat_produto_id = p_produto
                    RETURNING cad_filial_id)
  SELECT array_agg(cad_filial_id) INTO v_filiais FROM apagados;

  IF padrao.fat_docto_c_movimenta_estoque(p_controle) THEN
    INSERT INTO fat_produto_movto (uuid, issue_date, fat_produto_id, fat_docto_c_controle, cad_filial_id, filial_id,
                                   serie_id, numero_docto, cad_cadastro_id, fat_transacao_id, datamovto, natureza,
                                   devolucao, atualizaestoque, alteracustomedio, alteracustoultimacompra, tipomovto,
                                   qtde, valorunitario, valortotal, custonf, custodigitado, custoreal,
                                   datainclusao, horainclusao)
    SELECT gen_random_uuid()::text, localtimestamp, i.fat_produto_id, d.controle, d.cad_filial_id, d.cad_filial_id,
           d.seriedocto_codigo, d.numero_docto, d.cad_cadastro_id, d.fat_transacao_id,
           CAST(COALESCE(d.dataentradasaida, d.emissao, localtimestamp) AS date),
           COALESCE(padrao.fat_transacao_diretiva(d.fat_transacao_id, 12), d.serie_natureza, ''Saida''),
           padrao.fat_transacao_diretiva_sim(d.fat_transacao_id, 19), true,
           padrao.fat_transacao_diretiva_sim(d.fat_transacao_id, 28),
           padrao.fat_transacao_diretiva_sim(d.fat_transacao_id, 29),
           padrao.fat_transacao_diretiva(d.fat_transacao_id, 27),
           COALESCE(i.qtde, 0), i.valor_unitario, i.valor_total, i.custo_nf,
           COALESCE(NULLIF(i.custo_digitado, 0), i.valor_unitario), i.custo_real,
           current_date, localtime
      FROM fat_docto_i i
      JOIN fat_docto_c d ON d.controle = i.fat_docto_c_controle
     WHERE i.fat_docto_c_controle = p_controle AND i.fat_produto_id = p_produto
    RETURNING cad_filial_id INTO v_filial;
    IF FOUND THEN
      v_filiais := array_append(v_filiais, v_filial);
    END IF;
  END IF;

  IF v_filiais IS NOT NULL THEN
    FOR v_filial IN SELECT DISTINCT f FROM unnest(v_filiais) f LOOP
      PERFORM padrao.fat_produto_movto_saldo(p_produto, v_filial);
    END LOOP;
    PERFORM padrao.fat_produto_saldo_atualiza(p_produto);
  END IF;
END;
' LANGUAGE plpgsql;

-- Items: each insert, change or delete writes its movement again.
CREATE OR REPLACE FUNCTION padrao.fat_docto_i_estoque() RETURNS trigger AS '
BEGIN
  IF TG_OP = ''INSERT'' THEN
    PERFORM padrao.fat_produto_movto_item(NEW.fat_docto_c_controle, NEW.fat_produto_id);
    RETURN NULL;
  END IF;
  PERFORM padrao.fat_produto_movto_item(OLD.fat_docto_c_controle, OLD.fat_produto_id);
  IF TG_OP = ''UPDATE'' THEN
    IF NEW.fat_docto_c_controle <> OLD.fat_docto_c_controle OR NEW.fat_produto_id <> OLD.fat_produto_id THEN
      PERFORM padrao.fat_produto_movto_item(NEW.fat_docto_c_controle, NEW.fat_produto_id);
    END IF;
  END IF;
  RETURN NULL;
END;
' LANGUAGE plpgsql;

DROP TRIGGER IF EXISTS fat_docto_i_estoque ON fat_docto_i;
CREATE TRIGGER fat_docto_i_estoque AFTER INSERT OR UPDATE OR DELETE ON fat_docto_i
  FOR EACH ROW EXECUTE PROCEDURE padrao.fat_docto_i_estoque();

-- Documents: a change of status, transaction, date, branch or customer, or a delete, writes the
-- movements of all its items again.
CREATE OR REPLACE FUNCTION padrao.fat_docto_c_estoque() RETURNS trigger AS '
DECLARE
  v_produto integer;
BEGIN
  FOR v_produto IN SELECT fat_produto_id FROM fat_docto_i WHERE fat_docto_c_controle = OLD.controle
                   UNION
                   SELECT fat_produto_id FROM fat_produto_movto WHERE fat_docto_c_controle = OLD.controle
                                                                  AND fat_produto_id IS NOT NULL LOOP
    PERFORM padrao.fat_produto_movto_item(OLD.controle, v_produto);
  END LOOP;
  RETURN NULL;
END;
' LANGUAGE plpgsql;

DROP TRIGGER IF EXISTS fat_docto_c_estoque ON fat_docto_c;
CREATE TRIGGER fat_docto_c_estoque AFTER UPDATE ON fat_docto_c
  FOR EACH ROW
  WHEN (OLD.statuslcto IS DISTINCT FROM NEW.statuslcto
        OR OLD.fat_transacao_id IS DISTINCT FROM NEW.fat_transacao_id
        OR OLD.emissao IS DISTINCT FROM NEW.emissao
        OR OLD.dataentradasaida IS DISTINCT FROM NEW.dataentradasaida
        OR OLD.cad_filial_id IS DISTINCT FROM NEW.cad_filial_id
        OR OLD.cad_cadastro_id IS DISTINCT FROM NEW.cad_cadastro_id
        OR OLD.numero_docto IS DISTINCT FROM NEW.numero_docto
        OR OLD.seriedocto_codigo IS DISTINCT FROM NEW.seriedocto_codigo
        OR OLD.serie_natureza IS DISTINCT FROM NEW.serie_natureza)
  EXECUTE PROCEDURE padrao.fat_docto_c_estoque();

DROP TRIGGER IF EXISTS fat_docto_c_estoque_exclusao ON fat_docto_c;
CREATE TRIGGER fat_docto_c_estoque_exclusao AFTER DELETE ON fat_docto_c
  FOR EACH ROW EXECUTE PROCEDURE padrao.fat_docto_c_estoque();

-- Balance of a product in a branch: that of its latest movement (FatProdutoRepository.findByIdNative).
CREATE OR REPLACE FUNCTION padrao.getestoque(p_filial integer, p_produto integer)
  RETURNS numeric AS '
  SELECT COALESCE((SELECT saldo FROM fat_produto_movto
                    WHERE cad_filial_id = p_filial AND fat_produto_id = p_produto
                    ORDER BY datamovto DESC, fat_docto_c_controle DESC, id DESC LIMIT 1), 0)
' LANGUAGE sql STABLE;

-- Cost of a product in a branch up to a date: 1004 the average cost of its latest movement, 1003 the
-- replacement cost (typed cost of its latest entry that alters the last purchase cost); 0 without one.
CREATE OR REPLACE FUNCTION padrao.getcustoprod(p_filial integer, p_produto integer, p_data date, p_tipo integer)
  RETURNS numeric AS '
  SELECT COALESCE(CASE p_tipo
    WHEN 1004 THEN (SELECT customedio FROM fat_produto_movto
                     WHERE cad_filial_id = p_filial AND fat_produto_id = p_produto AND datamovto <= p_data
                     ORDER BY datamovto DESC, fat_docto_c_controle DESC, id DESC LIMIT 1)
    WHEN 1003 THEN (SELECT custodigitado FROM fat_produto_movto
                     WHERE cad_filial_id = p_filial AND fat_produto_id = p_produto AND datamovto <= p_data
                       AND alteracustoultimacompra AND upper(left(natureza, 1)) = ''E''
                     ORDER BY datamovto DESC, fat_docto_c_controle DESC, id DESC LIMIT 1)
  END, 0)
' LANGUAGE sql STABLE;

-- Price of a product in a price list's table (fat_produto_preco); null without one.
CREATE OR REPLACE FUNCTION padrao.getpreco(p_lista integer, p_tabela integer, p_produto integer)
  RETURNS numeric AS '
  SELECT preco FROM fat_produto_preco
   WHERE fat_listapre_tabela_fat_listapre_id = p_lista
     AND fat_listapre_tabela_tabela_id = p_tabela
     AND fat_produto_id = p_produto
' LANGUAGE sql STABLE;
