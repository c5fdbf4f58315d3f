-- STAND-IN data set (rows both data sets share): applications, lookups, currencies and the
-- flexfield dictionary (AP_TERMS descriptive flexfield, GL# key flexfield).
INSERT INTO fnd_application VALUES (101, 'GL', 'General Ledger');
INSERT INTO fnd_application VALUES (200, 'SQLAP', 'Payables');
INSERT INTO fnd_sessions VALUES (1);
INSERT INTO fnd_currencies_tl VALUES ('USD', 'US', 'US Dollar');
INSERT INTO fnd_currencies_tl VALUES ('EUR', 'US', 'Euro');
INSERT INTO fnd_currencies_tl VALUES ('GBP', 'US', 'Pound Sterling');
INSERT INTO fnd_lookup_values VALUES ('AP_DISCOUNT_TYPE', 'EARLY', 'US', 'Early Payment');
INSERT INTO fnd_lookup_values VALUES ('AP_DISCOUNT_TYPE', 'VOLUME', 'US', 'Volume');
-- descriptive flexfield AP_TERMS: a context segment, one global segment, one table-validated context segment
INSERT INTO fnd_df_flexfields_b VALUES (200, 'AP_TERMS', 'DEPLOYED', '.');
INSERT INTO fnd_df_contexts_b VALUES (200, 'AP_TERMS', 'Context Data Element', 'Y', 'N');
INSERT INTO fnd_df_contexts_b VALUES (200, 'AP_TERMS', 'Global Data Elements', 'Y', 'N');
INSERT INTO fnd_df_contexts_b VALUES (200, 'AP_TERMS', 'DISCOUNT', 'Y', 'N');
INSERT INTO fnd_df_contexts_tl VALUES (200, 'AP_TERMS', 'DISCOUNT', 'US', 'Discount Terms');
INSERT INTO fnd_df_segments_b VALUES (200, 'AP_TERMS', 'Context Data Element', 'Context Segment', 'ATTRIBUTE_CATEGORY', 'DISPLAYED', 'Y', 1, 0, NULL);
INSERT INTO fnd_df_segments_b VALUES (200, 'AP_TERMS', 'Global Data Elements', 'APPROVER', 'ATTRIBUTE1', 'DISPLAYED', 'Y', 2, 1, NULL);
INSERT INTO fnd_df_segments_b VALUES (200, 'AP_TERMS', 'DISCOUNT', 'DISCOUNT_TYPE', 'ATTRIBUTE2', 'DISPLAYED', 'Y', 3, 1, NULL);
INSERT INTO fnd_df_segments_tl VALUES (200, 'AP_TERMS', 'Context Data Element', 'Context Segment', 'US', 'Context');
INSERT INTO fnd_df_segments_tl VALUES (200, 'AP_TERMS', 'Global Data Elements', 'APPROVER', 'US', 'Approver');
INSERT INTO fnd_df_segments_tl VALUES (200, 'AP_TERMS', 'DISCOUNT', 'DISCOUNT_TYPE', 'US', 'Discount Type');
INSERT INTO fnd_vs_value_sets VALUES (1, 'AP_TERMS_CONTEXT', 'INDEPENDENT', 30, 'N', 'VARCHAR2');
INSERT INTO fnd_vs_value_sets VALUES (2, 'AP_APPROVER', 'FORMAT', 30, 'N', 'VARCHAR2');
INSERT INTO fnd_vs_value_sets VALUES (3, 'AP_DISCOUNT_TYPE', 'TABLE', 30, 'N', 'VARCHAR2');
INSERT INTO fnd_vs_value_sets VALUES (4, 'GL_COMPANY', 'INDEPENDENT', 2, 'N', 'VARCHAR2');
INSERT INTO fnd_vs_value_sets VALUES (5, 'GL_ACCOUNT', 'INDEPENDENT', 4, 'N', 'VARCHAR2');
INSERT INTO fnd_vs_vt_table_ext VALUES (1, NULL, NULL, NULL, NULL, NULL);
INSERT INTO fnd_vs_vt_table_ext VALUES (2, NULL, NULL, NULL, NULL, NULL);
INSERT INTO fnd_vs_vt_table_ext VALUES (3, 'meaning', 'fnd_lookup_values',
  'WHERE lookup_type = ''AP_DISCOUNT_TYPE'' AND language = ''US'' AND lookup_code <> :{PARAMETER.EXCLUDED}', 'lookup_code', 'meaning');
INSERT INTO fnd_vs_vt_table_ext VALUES (4, NULL, NULL, NULL, NULL, NULL);
INSERT INTO fnd_vs_vt_table_ext VALUES (5, NULL, NULL, NULL, NULL, NULL);
-- key flexfield GL#: one structure (chart of accounts 101) with two segments
INSERT INTO fnd_kf_structures_b VALUES (1, 'GL#', 'CORP_COA');
INSERT INTO fnd_kf_str_instances_b VALUES (1, 1, 101);
INSERT INTO fnd_kf_segments_b VALUES (1, 'COMPANY', 'SEGMENT1', 'Y', 1);
INSERT INTO fnd_kf_segments_b VALUES (1, 'ACCOUNT', 'SEGMENT2', 'Y', 2);
INSERT INTO fnd_kf_segments_tl VALUES (1, 'COMPANY', 'US', 'Company');
INSERT INTO fnd_kf_segments_tl VALUES (1, 'ACCOUNT', 'US', 'Account');
INSERT INTO fnd_kf_segment_instances VALUES (1, 'COMPANY', 4);
INSERT INTO fnd_kf_segment_instances VALUES (1, 'ACCOUNT', 5);
INSERT INTO gl_code_combinations VALUES (1001, 101, '01', '1110', NULL);
