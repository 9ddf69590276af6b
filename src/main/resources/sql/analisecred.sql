-- Credit analysis of each customer (FinancAnaliseCreditoService.getByCadastro), computed from its
-- documents and titles as they stand today. Runs at every start, after Hibernate (spring.sql.init.*).

-- Whether a document's status is a done one, as the code treats them: issued (1 NFE, 2 CUPOM
-- FISCAL, 6 EMITIDO), authorized (10; SEFAZ 100, 150), finalized (11; 14 mobile, 16 web), released
-- (25), generated or imported (12 production order, 29, 90 weighing note, 93 service, 96 grouping,
-- 97 XML, 98 load list). Not done: typing, open or copied (5, 13, 15, 99), pending approval (17),
-- quote (3), order (4), signed (9), cancelled, denied or grouped into another (7, 8, 95; SEFAZ 101,
-- 135, 136, 110, 205, 301-303) and rejected ones. Stock (estoque.sql) reads it too.
CREATE OR REPLACE FUNCTION padrao.fat_docto_c_concluido(p_status integer) RETURNS boolean AS '
  SELECT COALESCE(p_status IN (1, 2, 6, 10, 11, 12, 14, 16, 25, 29, 90, 93, 96, 97, 98, 100, 150), false)
' LANGUAGE sql IMMUTABLE;

-- Hibernate makes financ_analisecred as a table for the entity; it becomes this view (Hibernate's
-- update then finds it, with every column the entity maps, and leaves it).
DO '
BEGIN
  IF EXISTS (SELECT 1 FROM pg_class c JOIN pg_namespace n ON n.oid = c.relnamespace
              WHERE n.nspname = current_schema() AND c.relname = ''financ_analisecred'' AND c.relkind = ''r'') THEN
    DROP TABLE financ_analisecred;
  END IF;
END
';

-- Purchases: the customer's done documents whose transaction is an exit (directive 12 Saida, else
-- the series' nature). Titles: its receivables (natureza R); open while they have a balance,
-- overdue once their (extended) due date is past. No credit limit is kept for a customer, so the
-- credit-limit balance is that of a limit of 0.
CREATE OR REPLACE VIEW financ_analisecred AS
  WITH compras AS NOT MATERIALIZED (
    SELECT d.cad_cadastro_id, d.controle, CAST(d.emissao AS date) AS emissao, CAST(d.valortotal_docto AS numeric(19,2)) AS valor
      FROM fat_docto_c d
     WHERE padrao.fat_docto_c_concluido(d.statuslcto)
       AND upper(left(COALESCE((SELECT trim(dr.diretiva_regra_propriedade) FROM fat_transacao_dr dr
                                 WHERE dr.fat_transacao_d_fat_transacao_id = d.fat_transacao_id
                                   AND dr.fat_transacao_d_fat_diretiva_id = 12
                                 ORDER BY dr.diretiva_regra_id LIMIT 1),
                               d.serie_natureza, 'Saida'), 1)) = 'S'),
  titulos AS NOT MATERIALIZED (
    SELECT rp.cad_cadastro_id, rp.id, rp.emissao, rp.valor_total, COALESCE(rp.valor_saldo, 0) AS saldo,
           COALESCE(rp.prorrogacao, rp.vcto) AS vcto
      FROM financ_rp rp
     WHERE rp.natureza = 'R')
  SELECT c.id AS id, c.uuid AS uuid, CAST(NULL AS timestamp) AS issue_date, CAST(NULL AS varchar(255)) AS log_erro,
         c.filial_id AS filial_id, c.id AS cad_cadastro_id,
         ultima.valor AS valor_ultima_compra, ultima.emissao AS date_ultima_compra,
         primeira.valor AS valor_primeira_compra, primeira.emissao AS date_primeira_compra,
         maior.valor AS valor_maior, maior.emissao AS date_maior,
         maior_receber.valor_total AS valor_maior_receber, maior_receber.emissao AS date_maior_receber,
         CAST(aberto.debito AS numeric(19,2)) AS valor_debito,
         CAST(aberto.titulos AS integer) AS qtde_titulos_aberto,
         CAST(-aberto.debito AS numeric(19,2)) AS limite_credito_saldo,
         CAST(aberto.atraso AS numeric(19,2)) AS debitos_em_atraso
    FROM cad_cadastro c
    LEFT JOIN LATERAL (SELECT * FROM compras WHERE compras.cad_cadastro_id = c.id
                        ORDER BY emissao DESC, controle DESC LIMIT 1) ultima ON true
    LEFT JOIN LATERAL (SELECT * FROM compras WHERE compras.cad_cadastro_id = c.id
                        ORDER BY emissao, controle LIMIT 1) primeira ON true
    LEFT JOIN LATERAL (SELECT * FROM compras WHERE compras.cad_cadastro_id = c.id
                        ORDER BY valor DESC, emissao DESC, controle DESC LIMIT 1) maior ON true
    LEFT JOIN LATERAL (SELECT * FROM titulos WHERE titulos.cad_cadastro_id = c.id
                        ORDER BY valor_total DESC, emissao DESC, id DESC LIMIT 1) maior_receber ON true
    CROSS JOIN LATERAL (SELECT COALESCE(sum(saldo) FILTER (WHERE saldo > 0), 0) AS debito,
                               count(*) FILTER (WHERE saldo > 0) AS titulos,
                               COALESCE(sum(saldo) FILTER (WHERE saldo > 0 AND vcto < current_date), 0) AS atraso
                          FROM titulos WHERE titulos.cad_cadastro_id = c.id) aberto;
