/*
 * Exposes realm records through the GraphQL layer on top of a JDBC-backed base graph, and passes
 * every read and write to a new RealmsAPI created for that call. The base class drives paging, key
 * lookups and the standard create, update, patch and delete mutations. This class supplies the
 * table definition, POJO class, key accessor and graph key, plus a union that resolves each result
 * to its local, LDAP or SSO realm type. It also appends extra mutations for realm ordering,
 * switching the SSO realm on or off and external group changes, and queries for LDAP connection
 * tests, LDAP group refresh and SSO group listing.
 */
package jaltenix.core.security.graphql.graph.jdbc.realms;

import jaltenix.core.dataaccess.graphql.execution.ExecutionUtils;
import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;
import jaltenix.core.dataaccess.graphql.schema.UnionType;
import jaltenix.core.dataaccess.graphql.schema.mutation.Mutation;
import jaltenix.core.dataaccess.graphql.schema.query.Query;
import jaltenix.core.dataaccess.graphql.schema.scalars.LongScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.VoidScalar;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.api.RealmsAPI;
import jaltenix.core.security.jdbc.generated.entities.FlxRealmTableDef;
import jaltenix.core.security.pojo.FlxRealmDataObject;
import jaltenix.core.security.pojo.FlxRealmGroupDataObject;
import jaltenix.core.security.pojo.LDAPRealmDataObject;
import jaltenix.core.security.pojo.LocalRealmDataObject;
import jaltenix.core.security.pojo.SSORealmDataObject;
import jaltenix.core.security.pojo.StatusMessagePojo;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLOutputType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Realm rows are keyed by Long realm ids. A single shared instance is used, reached through
 * singleton().
 */
public class RealmsGraph extends BaseJDBCGraph<FlxRealmDataObject, Long> {
    // Singleton
    private static final RealmsGraph singleton = new RealmsGraph();

    private RealmsGraph() {}

    public static RealmsGraph singleton() {
        return singleton;
    }

    @Override
    public FlexJDBCDef getJDBCDef() {
        // Hands the base graph the generated realm table definition, which describes the table
        // this graph reads and writes.
        return FlxRealmTableDef.singleton();
    }

    @Override
    protected PaginatedResponse<FlxRealmDataObject> get(final FlexPageInput pPageData,
                                                final FlexDBQueryCriteria pQuery,
                                                final FlexDBOrderByCriteria pOrderBy,
                                                final DataFetchingEnvironment pDataFetchingEnvironment) {

        // Query, order and page criteria go to the API unchanged, and the API result is wrapped in
        // a PaginatedResponse for the base class.
        return new PaginatedResponse<>(new RealmsAPI().getRealmsByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData));
    }

    @Override
    public Class<FlxRealmDataObject> getPojoClass() {
        return FlxRealmDataObject.class;
    }


    @Override
    public UnionType makeUnionType() {
        // Builds a union named RealmDataObject with three member types, so a realm field can
        // return whichever concrete realm class the API produced.
        final UnionType union = new UnionType();
        union.setName("RealmDataObject");
        union.addType("LocalRealmDataObject", LocalRealmDataObject.class);
        union.addType("LDAPRealmDataObject", LDAPRealmDataObject.class);
        union.addType("SSORealmDataObject", SSORealmDataObject.class);
        // Picks the member by the runtime class of the fetched object. For example, an
        // LDAPRealmDataObject maps to the LDAPRealmDataObject member. An object of none of the
        // three classes resolves to null.
        union.setTypeResolver(env -> {
            if (env.getObject() instanceof LocalRealmDataObject) {
                return union.getType("LocalRealmDataObject");
            } else if (env.getObject() instanceof LDAPRealmDataObject) {
                return union.getType("LDAPRealmDataObject");
            } else if (env.getObject() instanceof SSORealmDataObject) {
                return union.getType("SSORealmDataObject");
            } else {
                return null;
            }
        });
        return union;
    }

    @Override
    public String getGraphKey() {
        return "realm";
    }

    @Override
    protected List<FlxRealmDataObject> getIN(final List<Long> pKeys, final DataFetchingEnvironment pDataFetchingEnvironment) {
        // The single-row path is taken only for exactly one key with a non-null environment. For
        // example, keys [7] with an environment call getRealm(7), while keys [7, 9], an empty or
        // null key list, or a null environment all go to getRealmsIN.
        if (pKeys != null && pKeys.size() == 1 && pDataFetchingEnvironment != null) {

            final List<FlxRealmDataObject> list = new ArrayList<>();
            // Whatever getRealm returns is added as-is, so this list always holds exactly one
            // element.
            list.add(new RealmsAPI().getRealm(pKeys.get(0)));

            return list;
        }

        return new RealmsAPI().getRealmsIN(pKeys);
    }

    @Override
    protected List<JdbcMutations> generateMutations() {
        // Asks the base class to generate all four standard mutation kinds for realms.
        return Arrays.asList(JdbcMutations.CREATE, JdbcMutations.UPDATE, JdbcMutations.DELETE, JdbcMutations.PATCH);
    }

    @Override
    protected FlxRealmDataObject create(final FlxRealmDataObject pInput) {
        return new RealmsAPI().createRealm(pInput);
    }

    @Override
    protected FlxRealmDataObject patch(final Long pId, final FlxRealmDataObject pInput) {
        // The id argument overwrites any realmId carried in the input, so the id argument decides
        // which realm is patched. The caller's input object is modified in place.
        pInput.setRealmId(pId);
        return new RealmsAPI().patchRealm(pInput);
    }

    @Override
    protected FlxRealmDataObject update(final Long pId, final FlxRealmDataObject pInput) {
        // Same id overwrite as patch, applied before the update call.
        pInput.setRealmId(pId);
        return new RealmsAPI().updateRealm(pInput);
    }

    @Override
    protected Long delete(final Long pId) {
        new RealmsAPI().deleteRealm(pId);
        // Returns the requested id rather than anything reported by the API, so the mutation's
        // result does not show whether a row was actually removed.
        return pId;
    }

    @Override
    public Long getPrimaryKey(FlxRealmDataObject pItem) {
        // Reads realmId, the Long key this graph uses for its rows.
        return pItem.getRealmId();
    }

    @Override
    public List<Mutation> getMutations() {
        // Starts from the base class's generated mutations, and the six custom ones are appended
        // after them.
        final List<Mutation> mutations = super.getMutations();
        final Mutation reorderRealms = new Mutation() {
            @Override
            public String getName() {
                return "reorderRealms";
            }

            @Override
            public String getDescription() {
                return "Updates the sort order of realms";
            }

            @Override
            public List<GraphQLArgument> getArgs() {
                // Takes a single nullable argument: a list of realm input objects registered under
                // the FlxRealmDataObject input type.
                return Arrays.asList(GraphQLArgument.newArgument()
                        .name("realms")
                        .type(GraphQLList.list(SchemaUtils.registerInputObject("FlxRealmDataObject", null, FlxRealmDataObject.class, false)))
                        .build());
            }

            @Override
            public GraphQLOutputType getOutput() {
                return VoidScalar.instance;
            }

            @Override
            public Object runDataFetcher(final DataFetchingEnvironment pDataFetchingEnvironment) {
                // Parses the realms argument into POJOs and passes them to reorderRealms in the
                // order the caller sent them.
                final List<FlxRealmDataObject> realms = ExecutionUtils.parseArgumentInput(pDataFetchingEnvironment, "realms", FlxRealmDataObject.class, false);
                new RealmsAPI().reorderRealms(realms);
                // Nothing meaningful is returned, so the void scalar instance serves as the result
                // value.
                return VoidScalar.instance;
            }
        };

        final Mutation enableSSORealm = new Mutation() {
            @Override
            public String getName() {
                return "enableSSORealm";
            }

            @Override
            public String getDescription() {
                return "Enables the fdSSO realm. Realm is created if it does not exist.";
            }

            @Override
            public List<GraphQLArgument> getArgs() {
                // Takes no arguments, because the API call works on the one SSO realm without
                // needing input.
                return Collections.emptyList();
            }

            @Override
            public GraphQLOutputType getOutput() {
                // Output is a list of this graph's own type, matching the realm list returned by
                // enableSSORealm.
                return GraphQLList.list(getGraphType());
            }

            @Override
            public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
                return new RealmsAPI().enableSSORealm();
            }
        };

        final Mutation disableSSORealm = new Mutation() {
            @Override
            public String getName() {
                return "disableSSORealm";
            }

            @Override
            public String getDescription() {
                return "Disables the fdSSO realm";
            }

            @Override
            public List<GraphQLArgument> getArgs() {
                return Collections.emptyList();
            }

            @Override
            public GraphQLOutputType getOutput() {
                // Same list-of-realms output shape as enableSSORealm.
                return GraphQLList.list(getGraphType());
            }

            @Override
            public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
                return new RealmsAPI().disableSSORealm();
            }
        };
       
		final Mutation createExternalGroup = new Mutation() {
			@Override
			public String getName() {
				return "createExternalGroup";
			}

			@Override
			public String getDescription() {
				return "Creates a group for the SSO Realm";
			}

			@Override
			public List<GraphQLArgument> getArgs() {
				// The group argument is required and registered as the FlxRealmGroupDataObject
				// input type.
				return Arrays.asList(GraphQLArgument.newArgument().name("group")
						.type(GraphQLNonNull.nonNull(
								SchemaUtils.registerInputObject("FlxRealmGroupDataObject", null, FlxRealmGroupDataObject.class, false)))
						.build());
			}

			@Override
			public GraphQLOutputType getOutput() {
				return  SchemaUtils.registerOutputObject("FlxRealmGroupDataObject", "External group that was created", FlxRealmGroupDataObject.class, null);
			}

			@Override
			public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
				// parseArgumentInput yields a list, and the first element is the single group sent
				// in the argument.
				FlxRealmGroupDataObject group = (FlxRealmGroupDataObject) ExecutionUtils
						.parseArgumentInput(pDataFetchingEnvironment, "group", FlxRealmGroupDataObject.class, false).get(0);
				return new RealmsAPI().createExternalGroup(group);
			}
		};

		final Mutation updateExternalGroup = new Mutation() {
			@Override
			public String getName() {
				return "updateExternalGroup";
			}

			@Override
			public String getDescription() {
				return "Updates a group for the SSO Realm";
			}

			@Override
			public List<GraphQLArgument> getArgs() {
				// Both the id and the group are required. The id is a Long scalar and is kept
				// separate from the group body.
				return Arrays.asList(GraphQLArgument.newArgument().name("id").type(GraphQLNonNull.nonNull(LongScalar.instance)).build(),
						GraphQLArgument.newArgument().name("group")
								.type(GraphQLNonNull.nonNull(SchemaUtils.registerInputObject("FlxRealmGroupDataObject", null,
										FlxRealmGroupDataObject.class, false)))
								.build());
			}

			@Override
			public GraphQLOutputType getOutput() {
				return SchemaUtils.registerOutputObject("FlxRealmGroupDataObject", "External group that was updated", FlxRealmGroupDataObject.class, null);
			}

			@Override
			public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
				final Long id = pDataFetchingEnvironment.getArgument("id");
				FlxRealmGroupDataObject group = (FlxRealmGroupDataObject) ExecutionUtils
						.parseArgumentInput(pDataFetchingEnvironment, "group", FlxRealmGroupDataObject.class, false).get(0);
				// The id argument replaces any realmGroupId in the body, so the id argument
				// decides which group is updated.
				group.setRealmGroupId(id);
				return new RealmsAPI().updateExternalGroup(group);
			}
		};
		
		final Mutation deleteExternalGroup = new Mutation() {
			@Override
			public String getName() {
				return "deleteExternalGroup";
			}

			@Override
			public String getDescription() {
				return "Deletes a group for the SSO Realm";
			}

			@Override
			public List<GraphQLArgument> getArgs() {
				return Arrays.asList(GraphQLArgument.newArgument().name("id").type(GraphQLNonNull.nonNull(LongScalar.instance)).build());
			}

			@Override
			public GraphQLOutputType getOutput() {
				// Returns a Long scalar, whatever deleteExternalGroup reports for the id.
				return LongScalar.instance;
			}

			@Override
			public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
				// The Long id is read straight from the raw argument map, with no input-object
				// parsing.
				final Long id = pDataFetchingEnvironment.getArgument("id");
				return new RealmsAPI().deleteExternalGroup(id);
			}
		};
		
        mutations.addAll(Arrays.asList(reorderRealms, enableSSORealm, disableSSORealm, createExternalGroup, updateExternalGroup, deleteExternalGroup));
        return mutations;
    }

    @Override
    public List<Query> getQueries() {
        // Starts from the base class's queries, and three realm-specific queries are appended in
        // the order added below.
        final List<Query> queries = super.getQueries();
        
        final Query testConnection = new Query() {
			@Override
			public String getName() {
				return "testRealmConnection";
			}

			@Override
			public String getDescription() {
				return "Tests the connection to a given LDAP realm.";
			}

			@Override
			public List<GraphQLArgument> getArgs() {
				// Requires a full LDAP realm object as input, so a connection can be tested
				// against settings that may not be saved yet.
				return Arrays.asList(GraphQLArgument.newArgument().name("realm")
						.type(GraphQLNonNull.nonNull(SchemaUtils.registerInputObject("LDAPRealmDataObject", null, LDAPRealmDataObject.class, false)))
						.build());
			}

			@Override
			public GraphQLOutputType getOutput() {
				// The result type is registered under the name result and built from
				// StatusMessagePojo.
				return SchemaUtils.registerOutputObject("result", "Result of test connection", StatusMessagePojo.class, null); 
			}

			@Override
			public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
				// Takes the first parsed element and casts it to the LDAP realm class before
				// testing the connection.
				final LDAPRealmDataObject realm = (LDAPRealmDataObject) ExecutionUtils
						.parseArgumentInput(pDataFetchingEnvironment, "realm", LDAPRealmDataObject.class, false).get(0);
        return new RealmsAPI().testConnection(realm);
      }
    };
    
		final Query refreshGroups = new Query() {
			@Override
			public String getName() {
				return "refreshExternalGroups";
			}

			@Override
			public String getDescription() {
				return "Refreshes external groups for a given LDAP realm.";
			}

			@Override
			public List<GraphQLArgument> getArgs() {
				return Arrays.asList(GraphQLArgument.newArgument().name("realm")
						.type(GraphQLNonNull.nonNull(SchemaUtils.registerInputObject("LDAPRealmDataObject", null, LDAPRealmDataObject.class, false)))
						.build());
			}

			@Override
			public GraphQLOutputType getOutput() {
				// Returns a list of external group objects read for the given LDAP realm.
				return GraphQLList
						.list(SchemaUtils.registerOutputObject("FlxRealmGroupDataObject", "All external groups for realm", FlxRealmGroupDataObject.class,
								null));
			}

			@Override
			public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
				// Parses the LDAP realm input the same way as testRealmConnection, then asks the
				// API to refresh that realm's groups.
				final LDAPRealmDataObject realm = (LDAPRealmDataObject) ExecutionUtils
						.parseArgumentInput(pDataFetchingEnvironment, "realm", LDAPRealmDataObject.class, false).get(0);
				return new RealmsAPI().refreshExternalGroups(realm);
			}
		};
		
		final Query ssoExternalGroups = new Query() {
			@Override
			public String getName() {
				return "ssoExternalGroups";
			}

			@Override
			public String getDescription() {
				return "Gets external groups for a given SSO realm.";
			}

			@Override
			public List<GraphQLArgument> getArgs() {
				// Unlike the two LDAP queries, this one takes an SSO realm object as its input
				// type.
				return Arrays.asList(GraphQLArgument.newArgument().name("realm")
						.type(GraphQLNonNull.nonNull(SchemaUtils.registerInputObject("SSORealmDataObject", null, SSORealmDataObject.class, false)))
						.build());
			}

			@Override
			public GraphQLOutputType getOutput() {
				return GraphQLList
						.list(SchemaUtils.registerOutputObject("FlxRealmGroupDataObject", "All external groups for sso realm", FlxRealmGroupDataObject.class,
								null));
			}

			@Override
			public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
				// Takes the first parsed element as the SSO realm and returns the groups
				// getSsoExternalGroup finds for it.
				final SSORealmDataObject realm = (SSORealmDataObject) ExecutionUtils
						.parseArgumentInput(pDataFetchingEnvironment, "realm", SSORealmDataObject.class, false).get(0);
				return new RealmsAPI().getSsoExternalGroup(realm);
			}
		};


		queries.add(testConnection);
		queries.add(refreshGroups);
		queries.add(ssoExternalGroups);
        return queries;
    }
}
