-- Sample configuration: master 1 ("Master 1"), sub-category 1.
--
-- Form type "Rechnung" (tags Name, Vorname, group Adresse with Strasse, PLZ, Ort, Datum, table
-- Positionen with columns Artikel, Menge, Preis). The table's rows are the children of its child
-- match "TABLE_DATA"; each row holds one match per column.
-- Doc types: "Standard" (default, no regions) and "Formular" (locale de_DE) with the regions below.
--
-- The sample page of "Formular": 1000 x 1400 pixels, white, black text. The title is
-- SansSerif bold 48px, everything else SansSerif plain 36px; positions are the text's left edge
-- and baseline in pixels. Regions are relative to the page (x, y, width, height) and are given
-- in pixels for this page in brackets (left..right, top..bottom).
--
--   Title  "RECHNUNG"                    at x=100, baseline 150
--   Line   "Name:"    + "Mustermann"     label at x=100, value at x=350, baseline 300
--   Line   "Vorname:" + "Max"            label at x=100, value at x=350, baseline 384
--   Line   "Strasse:" + "Hauptstrasse 5" label at x=100, value at x=350, baseline 468
--   Line   "PLZ:"     + "12345"          label at x=100, value at x=350, baseline 552
--   Line   "Ort:"     + "Berlin"         label at x=100, value at x=350, baseline 636
--   Line   "Datum:"   + "01.02.2026"     label at x=100, value at x=350, baseline 720
--   Table header "Artikel" x=100, "Menge" x=520, "Preis" x=720, baseline 840
--   Table row 1  "Schrauben" x=100, "10" x=520, "4,50" x=720, baseline 916
--   Table row 2  "Muttern"   x=100, "20" x=520, "3,00" x=720, baseline 986
--
-- Identifier hint (TextRegionHint, page 0):
--   Titel    0.08, 0.06, 0.40, 0.07   [ 80..480,   84..182]  text "RECHNUNG"
-- Tag regions (value part only):
--   Name     0.33, 0.18, 0.50, 0.05   [330..830,  252..322]  "Mustermann"
--   Vorname  0.33, 0.24, 0.50, 0.05   [330..830,  336..406]  "Max"
--   Strasse  0.33, 0.30, 0.50, 0.05   [330..830,  420..490]  "Hauptstrasse 5"
--   PLZ      0.33, 0.36, 0.50, 0.05   [330..830,  504..574]  "12345"
--   Ort      0.33, 0.42, 0.50, 0.05   [330..830,  588..658]  "Berlin"
--   Datum    0.33, 0.48, 0.50, 0.05   [330..830,  672..742]  "01.02.2026"
-- Column regions (the table rows below the header):
--   Artikel  0.08, 0.62, 0.42, 0.12   [ 80..500,  868..1036] "Schrauben", "Muttern"
--   Menge    0.50, 0.62, 0.20, 0.12   [500..700,  868..1036] "10", "20"
--   Preis    0.70, 0.62, 0.20, 0.12   [700..900,  868..1036] "4,50", "3,00"
--
-- Ids below 1000; new rows get ids from 1000 on (sequences).

INSERT INTO contex_master (id, name) VALUES (1, 'Master 1');

INSERT INTO tag_configuration (id) VALUES (1);

INSERT INTO tag_definition (id, tag_type, name, configuration_id, conf_pos, group_id, group_pos, rowtemplate_id) VALUES (1, 'BASIC', 'Name', 1, 0, NULL, NULL, NULL);
INSERT INTO tag_definition (id, tag_type, name, configuration_id, conf_pos, group_id, group_pos, rowtemplate_id) VALUES (2, 'BASIC', 'Vorname', 1, 1, NULL, NULL, NULL);
INSERT INTO tag_definition (id, tag_type, name, configuration_id, conf_pos, group_id, group_pos, rowtemplate_id) VALUES (3, 'GROUP', 'Adresse', 1, 2, NULL, NULL, NULL);
INSERT INTO tag_definition (id, tag_type, name, configuration_id, conf_pos, group_id, group_pos, rowtemplate_id) VALUES (4, 'BASIC', 'Strasse', NULL, NULL, 3, 0, NULL);
INSERT INTO tag_definition (id, tag_type, name, configuration_id, conf_pos, group_id, group_pos, rowtemplate_id) VALUES (5, 'BASIC', 'PLZ', NULL, NULL, 3, 1, NULL);
INSERT INTO tag_definition (id, tag_type, name, configuration_id, conf_pos, group_id, group_pos, rowtemplate_id) VALUES (6, 'BASIC', 'Ort', NULL, NULL, 3, 2, NULL);
INSERT INTO tag_definition (id, tag_type, name, configuration_id, conf_pos, group_id, group_pos, rowtemplate_id) VALUES (7, 'BASIC', 'Datum', 1, 3, NULL, NULL, NULL);
-- Table Positionen: row template TABLE_DATA, row definition ROW, columns.
INSERT INTO tag_definition (id, tag_type, name, configuration_id, conf_pos, group_id, group_pos, rowtemplate_id) VALUES (9, 'GROUP', 'TABLE_DATA', NULL, NULL, NULL, NULL, NULL);
INSERT INTO tag_definition (id, tag_type, name, configuration_id, conf_pos, group_id, group_pos, rowtemplate_id) VALUES (10, 'GROUP', 'ROW', NULL, NULL, 9, 0, NULL);
INSERT INTO tag_definition (id, tag_type, name, configuration_id, conf_pos, group_id, group_pos, rowtemplate_id) VALUES (11, 'BASIC', 'Artikel', NULL, NULL, 10, 0, NULL);
INSERT INTO tag_definition (id, tag_type, name, configuration_id, conf_pos, group_id, group_pos, rowtemplate_id) VALUES (12, 'BASIC', 'Menge', NULL, NULL, 10, 1, NULL);
INSERT INTO tag_definition (id, tag_type, name, configuration_id, conf_pos, group_id, group_pos, rowtemplate_id) VALUES (13, 'BASIC', 'Preis', NULL, NULL, 10, 2, NULL);
INSERT INTO tag_definition (id, tag_type, name, configuration_id, conf_pos, group_id, group_pos, rowtemplate_id) VALUES (8, 'TABLE', 'Positionen', 1, 4, NULL, NULL, 9);

INSERT INTO category_element (id, element_type, identifier, master, subcat, parent_id, tagconfiguration_id, is_default, locale) VALUES (1, 'CATEGORY', 'Rechnung', 1, 1, NULL, 1, NULL, NULL);
INSERT INTO category_element (id, element_type, identifier, master, subcat, parent_id, tagconfiguration_id, is_default, locale) VALUES (2, 'DOCUMENT', 'Standard', 1, 1, 1, NULL, TRUE, NULL);
INSERT INTO category_element (id, element_type, identifier, master, subcat, parent_id, tagconfiguration_id, is_default, locale) VALUES (3, 'DOCUMENT', 'Formular', 1, 1, 1, NULL, FALSE, 'de_DE');

INSERT INTO identification_hint (id, hint_type, name, page, docdescriptor_id, x, y, width, height, hint_text) VALUES (1, 'TEXT_REGION', 'Titel', 0, 3, 0.08, 0.06, 0.40, 0.07, 'RECHNUNG');

INSERT INTO identification_tag (id, name, docdescriptor_id, x, y, width, height) VALUES (1, 'Name', 3, 0.33, 0.18, 0.50, 0.05);
INSERT INTO identification_tag (id, name, docdescriptor_id, x, y, width, height) VALUES (2, 'Vorname', 3, 0.33, 0.24, 0.50, 0.05);
INSERT INTO identification_tag (id, name, docdescriptor_id, x, y, width, height) VALUES (3, 'Strasse', 3, 0.33, 0.30, 0.50, 0.05);
INSERT INTO identification_tag (id, name, docdescriptor_id, x, y, width, height) VALUES (4, 'PLZ', 3, 0.33, 0.36, 0.50, 0.05);
INSERT INTO identification_tag (id, name, docdescriptor_id, x, y, width, height) VALUES (5, 'Ort', 3, 0.33, 0.42, 0.50, 0.05);
INSERT INTO identification_tag (id, name, docdescriptor_id, x, y, width, height) VALUES (6, 'Datum', 3, 0.33, 0.48, 0.50, 0.05);

INSERT INTO extag_columndefinition (id, name, tagname, mandatory, docdescriptor_id, x, y, width, height) VALUES (1, 'Artikel', 'Artikel', TRUE, 3, 0.08, 0.62, 0.42, 0.12);
INSERT INTO extag_columndefinition (id, name, tagname, mandatory, docdescriptor_id, x, y, width, height) VALUES (2, 'Menge', 'Menge', TRUE, 3, 0.50, 0.62, 0.20, 0.12);
INSERT INTO extag_columndefinition (id, name, tagname, mandatory, docdescriptor_id, x, y, width, height) VALUES (3, 'Preis', 'Preis', TRUE, 3, 0.70, 0.62, 0.20, 0.12);
