-- Deleting a document deletes its references (FatDoctoRef's @OnDelete): ddl-auto update doesn't
-- change a foreign key it made earlier without the cascade, so it is made again here at every start.
ALTER TABLE fat_docto_ref DROP CONSTRAINT IF EXISTS fkev2ehi39rtvan8kgd01ka3ce,
  ADD CONSTRAINT fkev2ehi39rtvan8kgd01ka3ce FOREIGN KEY (fat_docto_c_controle) REFERENCES fat_docto_c (controle) ON DELETE CASCADE;
-- A nota id is unique per filial only (ImportaNotas): ddl-auto update doesn't drop the unique key on
-- nota_id alone it made earlier, which refuses the nota in another filial, so it goes here.
ALTER TABLE core_importa_notas DROP CONSTRAINT IF EXISTS uk_ne86t1m4emyk5i4xqfbt2qwbw;
