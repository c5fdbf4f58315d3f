-- STAND-IN data set (schema): a few Oracle Fusion-like tables for the BI Publisher stand-in
-- (BIPublisherStandIn.java): the tables that 008's metadata SQL and its flexfield dictionary SQL read.
CREATE TABLE fnd_application (application_id NUMBER PRIMARY KEY, application_short_name VARCHAR2(50), application_name VARCHAR2(240));
CREATE TABLE fnd_sessions (session_id NUMBER);
CREATE TABLE fnd_currencies_tl (currency_code VARCHAR2(15), language VARCHAR2(4), name VARCHAR2(80));
CREATE TABLE gl_period_sets (period_set_id NUMBER PRIMARY KEY, period_set_name VARCHAR2(15), description VARCHAR2(240),
  created_by VARCHAR2(64), creation_date TIMESTAMP, last_updated_by VARCHAR2(64), last_update_date TIMESTAMP);
CREATE TABLE gl_periods (period_set_name VARCHAR2(15), period_name VARCHAR2(15), period_year NUMBER, period_num NUMBER,
  start_date DATE, end_date DATE, adjustment_period_flag VARCHAR2(1),
  created_by VARCHAR2(64), creation_date TIMESTAMP, last_updated_by VARCHAR2(64), last_update_date TIMESTAMP);
CREATE TABLE gl_ledgers (ledger_id NUMBER PRIMARY KEY, name VARCHAR2(30), short_name VARCHAR2(20), description VARCHAR2(240),
  currency_code VARCHAR2(15), period_set_name VARCHAR2(15), chart_of_accounts_id NUMBER, ledger_category_code VARCHAR2(30),
  created_by VARCHAR2(64), creation_date TIMESTAMP, last_updated_by VARCHAR2(64), last_update_date TIMESTAMP);
CREATE TABLE gl_code_combinations (code_combination_id NUMBER PRIMARY KEY, chart_of_accounts_id VARCHAR2(15),
  segment1 VARCHAR2(25), segment2 VARCHAR2(25), segment3 VARCHAR2(25));
CREATE TABLE ap_terms_b (term_id NUMBER PRIMARY KEY, enabled_flag VARCHAR2(1), attribute_category VARCHAR2(150),
  attribute1 VARCHAR2(150), attribute2 VARCHAR2(150),
  created_by VARCHAR2(64), creation_date TIMESTAMP, last_updated_by VARCHAR2(64), last_update_date TIMESTAMP);
CREATE TABLE ap_terms_tl (term_id NUMBER, language VARCHAR2(4), name VARCHAR2(50), description VARCHAR2(240));
CREATE TABLE fnd_lookup_values (lookup_type VARCHAR2(30), lookup_code VARCHAR2(30), language VARCHAR2(4), meaning VARCHAR2(80));
-- flexfield dictionary
CREATE TABLE fnd_df_flexfields_b (application_id NUMBER, descriptive_flexfield_code VARCHAR2(40), deployment_status VARCHAR2(30), delimiter VARCHAR2(1));
CREATE TABLE fnd_df_contexts_b (application_id NUMBER, descriptive_flexfield_code VARCHAR2(40), context_code VARCHAR2(80),
  enabled_flag VARCHAR2(1), translatable_flag VARCHAR2(1));
CREATE TABLE fnd_df_contexts_tl (application_id NUMBER, descriptive_flexfield_code VARCHAR2(40), context_code VARCHAR2(80),
  language VARCHAR2(4), name VARCHAR2(80));
CREATE TABLE fnd_df_segments_b (application_id NUMBER, descriptive_flexfield_code VARCHAR2(40), context_code VARCHAR2(80),
  segment_code VARCHAR2(30), column_name VARCHAR2(30), display_type VARCHAR2(30), enabled_flag VARCHAR2(1),
  value_set_id NUMBER, sequence_number NUMBER, uom_class VARCHAR2(30));
CREATE TABLE fnd_df_segments_tl (application_id NUMBER, descriptive_flexfield_code VARCHAR2(40), context_code VARCHAR2(80),
  segment_code VARCHAR2(30), language VARCHAR2(4), prompt VARCHAR2(80));
CREATE TABLE fnd_vs_value_sets (value_set_id NUMBER PRIMARY KEY, value_set_code VARCHAR2(60), validation_type VARCHAR2(30),
  maximum_length NUMBER, zero_fill_flag VARCHAR2(1), value_data_type VARCHAR2(30));
CREATE TABLE fnd_vs_vt_table_ext (value_set_id NUMBER, value_column_name VARCHAR2(240), from_clause VARCHAR2(2000),
  where_clause VARCHAR2(2000), id_column_name VARCHAR2(240), description_column_name VARCHAR2(240));
CREATE TABLE fnd_kf_structures_b (structure_id NUMBER PRIMARY KEY, key_flexfield_code VARCHAR2(40), structure_code VARCHAR2(30));
CREATE TABLE fnd_kf_str_instances_b (structure_instance_id NUMBER PRIMARY KEY, structure_id NUMBER, structure_instance_number NUMBER);
CREATE TABLE fnd_kf_segments_b (structure_id NUMBER, segment_code VARCHAR2(30), column_name VARCHAR2(30), enabled_flag VARCHAR2(1), sequence_number NUMBER);
CREATE TABLE fnd_kf_segments_tl (structure_id NUMBER, segment_code VARCHAR2(30), language VARCHAR2(4), prompt VARCHAR2(80));
CREATE TABLE fnd_kf_segment_instances (structure_instance_id NUMBER, segment_code VARCHAR2(30), value_set_id NUMBER);
CREATE VIEW all_tab_columns AS SELECT table_name, column_name FROM information_schema.columns;
