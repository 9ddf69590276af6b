-- Audit log (padrao.auditoria, read by AuditoriaQueryService): one row for each insert, update and
-- delete on the tables of def/TabelasSistema. Runs at every start, after Hibernate (spring.sql.init.*).

CREATE SEQUENCE IF NOT EXISTS padrao.auditoria_pkyaud_seq AS integer;

-- tabaud/scmaud the table and schema, tacaud the operation (TipoComando: INSERT, UPDATE, DELETE),
-- npkaud/vpkaud the primary key's column names and values, dthaud the time, camaud the fields
-- (those changed, on an update; an update that changes none is not logged), vanaud/vnoaud their
-- values before/after (JSON), usuaud/hosaud/maqaud/banaud/queaud the database user, client
-- address, application, database and statement.
CREATE OR REPLACE FUNCTION padrao.auditoria() RETURNS trigger AS '
DECLARE
  v_linha jsonb;
  v_antes jsonb;
  v_depois jsonb;
  v_campos text;
  v_chaves text[];
  v_valores text[];
BEGIN
  IF TG_OP = ''INSERT'' THEN
    v_linha := to_jsonb(NEW);
    v_depois := v_linha;
  ELSIF TG_OP = ''DELETE'' THEN
    v_linha := to_jsonb(OLD);
    v_antes := v_linha;
  ELSE
    v_linha := to_jsonb(NEW);
    SELECT jsonb_object_agg(o.key, o.value), jsonb_object_agg(o.key, v_linha -> o.key)
      INTO v_antes, v_depois
      FROM jsonb_each(to_jsonb(OLD)) o
     WHERE o.value IS DISTINCT FROM v_linha -> o.key;
    IF v_antes IS NULL THEN
      RETURN NULL;
    END IF;
  END IF;
  SELECT string_agg(k, '','' ORDER BY k) INTO v_campos FROM jsonb_object_keys(COALESCE(v_depois, v_antes)) k;

  SELECT array_agg(a.attname::text ORDER BY array_position(i.indkey::int2[], a.attnum)),
         array_agg(v_linha ->> a.attname::text ORDER BY array_position(i.indkey::int2[], a.attnum))
    INTO v_chaves, v_valores
    FROM pg_index i
    JOIN pg_attribute a ON a.attrelid = i.indrelid AND a.attnum = ANY (i.indkey)
   WHERE i.indrelid = TG_RELID AND i.indisprimary;

  INSERT INTO padrao.auditoria (pkyaud, banaud, scmaud, tabaud, tacaud, dthaud, usuaud, hosaud, maqaud, queaud,
                                camaud, npkaud, vpkaud, vanaud, vnoaud)
  VALUES (nextval(''padrao.auditoria_pkyaud_seq''), left(current_database(), 30), TG_TABLE_SCHEMA, TG_TABLE_NAME, TG_OP,
          localtimestamp, left(session_user, 30), left(COALESCE(host(inet_client_addr()), ''local''), 30),
          left(current_setting(''application_name''), 40), current_query(),
          v_campos, v_chaves, CAST(v_valores AS varchar[]), v_antes::text, v_depois::text);
  RETURN NULL;
END;
' LANGUAGE plpgsql;

DROP TRIGGER IF EXISTS auditoria ON fat_docto_c;
CREATE TRIGGER auditoria AFTER INSERT OR UPDATE OR DELETE ON fat_docto_c
  FOR EACH ROW EXECUTE PROCEDURE padrao.auditoria();

DROP TRIGGER IF EXISTS auditoria ON fat_docto_i;
CREATE TRIGGER auditoria AFTER INSERT OR UPDATE OR DELETE ON fat_docto_i
  FOR EACH ROW EXECUTE PROCEDURE padrao.auditoria();

DROP TRIGGER IF EXISTS auditoria ON financ_cc_movto;
CREATE TRIGGER auditoria AFTER INSERT OR UPDATE OR DELETE ON financ_cc_movto
  FOR EACH ROW EXECUTE PROCEDURE padrao.auditoria();

DROP TRIGGER IF EXISTS auditoria ON cad_cadastro;
CREATE TRIGGER auditoria AFTER INSERT OR UPDATE OR DELETE ON cad_cadastro
  FOR EACH ROW EXECUTE PROCEDURE padrao.auditoria();

DROP TRIGGER IF EXISTS auditoria ON fat_produto;
CREATE TRIGGER auditoria AFTER INSERT OR UPDATE OR DELETE ON fat_produto
  FOR EACH ROW EXECUTE PROCEDURE padrao.auditoria();
