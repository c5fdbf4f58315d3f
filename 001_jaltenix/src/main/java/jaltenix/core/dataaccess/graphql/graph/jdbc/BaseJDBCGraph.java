/*
 * Exposes a JDBC-backed entity as GraphQL queries, mutations and subscriptions, with subclasses
 * supplying the actual data access by overriding get and the optional create, update, patch,
 * delete and export hooks. Page queries flow through getPageFetcher, which calls
 * parsePageArguments to turn the where, filter, sort, page, withPermission and includeItems
 * arguments into FlexDB query and order-by criteria. Column names in those criteria are resolved
 * by getColumnGetter. When includeItems is given, the page is fetched without those items and they
 * are then fetched separately and put in front of the first page. Which operations appear in the
 * schema is driven by generateQueries, generateMutations, generateExportSubscription and
 * getSubscriptionRowClass.
 */
package jaltenix.core.dataaccess.graphql.graph.jdbc;

import com.google.common.base.CaseFormat;

import jaltenix.core.dataaccess.graphql.FlexGraphQLException;
import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.graphql.execution.OrderByCriteriaGenerator;
import jaltenix.core.dataaccess.graphql.execution.QueryCriteriaGenerator;
import jaltenix.core.dataaccess.graphql.execution.QueryCriteriaProcesser;
import jaltenix.core.dataaccess.graphql.graph.BaseGraph;
import jaltenix.core.dataaccess.graphql.graph.NestedJoinKey;
import jaltenix.core.dataaccess.graphql.graph.NestedQueryFilter;
import jaltenix.core.dataaccess.graphql.graph.relationship.GraphRelationship;
import jaltenix.core.dataaccess.graphql.interfaces.PageQueryGetter;
import jaltenix.core.dataaccess.graphql.interfaces.TableColumnGetter;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlExtendField;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlFilter;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlSort;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlWhere;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;
import jaltenix.core.dataaccess.graphql.schema.enums.WhereTypeEnum;
import jaltenix.core.dataaccess.graphql.schema.input.FilterInput;
import jaltenix.core.dataaccess.graphql.schema.input.PageInput;
import jaltenix.core.dataaccess.graphql.schema.input.SortInput;
import jaltenix.core.dataaccess.graphql.schema.input.WhereInput;
import jaltenix.core.dataaccess.graphql.schema.input.WithPermissionInput;
import jaltenix.core.dataaccess.graphql.schema.mutation.CreateMutation;
import jaltenix.core.dataaccess.graphql.schema.mutation.DeleteMutation;
import jaltenix.core.dataaccess.graphql.schema.mutation.Mutation;
import jaltenix.core.dataaccess.graphql.schema.mutation.PatchMutation;
import jaltenix.core.dataaccess.graphql.schema.mutation.UpdateMutation;
import jaltenix.core.dataaccess.graphql.schema.query.ByIdQuery;
import jaltenix.core.dataaccess.graphql.schema.query.PageQuery;
import jaltenix.core.dataaccess.graphql.schema.query.Query;
import jaltenix.core.dataaccess.graphql.schema.subscription.Subscription;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQuery;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowPublisher;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBWatcher;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.dataaccess.suggestions.FlexReflectionUtils;
import jaltenix.core.dataaccess.utils.FlexCoreContext;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import graphql.execution.DataFetcherResult;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLOutputType;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.reactivestreams.Publisher;

public abstract class BaseJDBCGraph<T extends Serializable, K> extends BaseGraph<T, K> implements
                                                                                       NestedQueryFilter {

  /**
   * Query kinds a subclass can enable via generateQueries; ALL yields a paged list query and BY_ID
   * a single-entity lookup.
   */
  protected enum JdbcQueries {
    ALL,
    BY_ID
  }

  /**
   * Mutation kinds a subclass can enable via generateMutations; none are enabled by default.
   */
  protected enum JdbcMutations {
    CREATE,
    UPDATE,
    PATCH,
    DELETE
  }

  protected BaseJDBCGraph() {
  }

  @Override
  public List<Mutation> getMutations() {
    final List<Mutation> mutations = new ArrayList<>();
    for (JdbcMutations mutate : generateMutations()) {
      if (getUnionType() != null) {
        for (Map.Entry<String, Class<?>> entry : getUnionType().getClassTypes().entrySet()) {
          String key = entry.getKey().replace("DataObject", "");
          switch (mutate) {
            case CREATE:
              Mutation create = new CreateMutation<T>(key, getUnionType().getType(entry.getKey()), (Class<T>) entry.getValue(), (createInput -> create((T) createInput)));
              mutations.add(create);
              break;
            case UPDATE:
              Mutation update = new UpdateMutation<K, T>(key, getUnionType().getType(entry.getKey()), (Class<T>) entry.getValue(), ((id, updateInput) -> update(id, (T) updateInput)), getPrimaryKeyGraphType());
              mutations.add(update);
              break;
            case PATCH:
              Mutation patch = new PatchMutation<K, T>(key, getUnionType().getType(entry.getKey()), (Class<T>) entry.getValue(), ((id, updateInput) -> patch(id, (T) updateInput)), getPrimaryKeyGraphType());
              mutations.add(patch);
              break;
            case DELETE:
              Mutation delete = new DeleteMutation<K>(key, getUnionType().getType(entry.getKey()),
                                                         (id -> this.delete(id)), getPrimaryKeyGraphType());
              mutations.add(delete);
              break;
          }
        }
      } else {
        switch (mutate) {
          case CREATE:
            mutations.add(getCreateMutation());
            break;
          case UPDATE:
            mutations.add(getUpdateMutation());
            break;
          case PATCH:
            mutations.add(getPatchMutation());
            break;
          case DELETE:
            mutations.add(getDeleteMutation());
            break;
        }
      }
    }
    return mutations;
  }

  protected Mutation getCreateMutation() {
    // Delegates to create, so a subclass enabling CREATE must override create or every call fails
    // with FDGQL_INTERNAL_CONFIG_ERROR.
    return new CreateMutation<T>(getGraphKey(), getGraphType(), getPojoClass(), this::create);
  }

  protected Mutation getUpdateMutation() {
    return new UpdateMutation<K, T>(getGraphKey(), getGraphType(), getPojoClass(), this::update,
                                    getPrimaryKeyGraphType());
  }

  protected Mutation getPatchMutation() {
    return new PatchMutation<K, T>(getGraphKey(), getGraphType(), getPojoClass(), this::patch,
                                   getPrimaryKeyGraphType());
  }

  protected Mutation getDeleteMutation() {
    return new DeleteMutation<K>(getGraphKey(), getGraphType(), this::delete,
                                    getPrimaryKeyGraphType());
  }

  @Override
  public List<Query> getQueries() {
    final List<Query> queries = new ArrayList<>();
    for (JdbcQueries query : generateQueries()) {
      switch (query) {
        case ALL:
          final Query allQuery =
              new PageQuery(getPluralGraphName(), getGraphType(), getPageFetcher()) {
                @Override
                public List<GraphQLArgument> getAdditionalArgs() {
                  if (generateQueries().contains(JdbcQueries.BY_ID)) {
                    return Collections.singletonList(SchemaUtils.INCLUDE_ITEMS_ARG);
                  }
                  return Collections.emptyList();
                }

              };
          queries.add(allQuery);
          break;
        case BY_ID:
          queries.add(new ByIdQuery(getGraphKey(), getGraphType(), getPrimaryKeyGraphType()));
          break;
      }
    }
    return queries;
  }

  @Override
  public List<Subscription<?>> getSubscriptions() {
    final List<Subscription<?>> subs = new ArrayList<>();
    if (generateExportSubscription()) {
      subs.add(new Subscription<T>() {
        @Override
        public String getName() {
          return String.format("%sExport", getPluralGraphName());
        }

        @Override
        public String getDescription() {
          return null;
        }

        @Override
        public List<GraphQLArgument> getArgs() {
          List<GraphQLArgument> args = new ArrayList<>();
          args.add(WhereInput.newArg(false));
          args.add(FilterInput.newArg(false));
          args.add(SortInput.newArg(false, true));
          return args;
        }

        @Override
        public GraphQLOutputType getOutput() {
          return getGraphType();
        }

        @Override
        public DataFetcher<Publisher<T>> getDataFetcher() {
          return subDataFetcher();
        }
      });
    }
    if (getSubscriptionRowClass() != null) {
      subs.add(new Subscription<T>() {
        @Override
        public String getName() {
          return String.format("watch%s", StringUtils.capitalize(getGraphKey()));
        }

        @Override
        public String getDescription() {
          return "Watch for changes on the specified entity.";
        }

        @Override
        public List<GraphQLArgument> getArgs() {
          List<GraphQLArgument> args = new ArrayList<>();
          args.add(GraphQLArgument.newArgument().name("id")
                                  .type(GraphQLNonNull.nonNull(getPrimaryKeyGraphType())).build());
          return args;
        }

        @Override
        public GraphQLOutputType getOutput() {
          return getGraphType();
        }

        @Override
        public DataFetcher<Publisher<T>> getDataFetcher() {
          // Each subscriber gets its own publisher, registered with FlexDBWatcher, that forwards
          // only rows whose primary key equals the requested id. Each matching row is re-read
          // through getIN so the subscriber receives the full object, falling back to the raw
          // changed object when that lookup returns nothing.
          return env -> {
            K id = env.getArgument("id");
            FlexDBRowPublisher publisher = new FlexDBRowPublisher<>(getSubscriptionRowClass());
            publisher.setShouldPublishFunc(dataObject -> {
              K dataId = getPrimaryKey((T) dataObject);
              return id != null && dataId != null && id.equals(dataId);
            });
            publisher.setMapperFunc(dataObject -> {
              List<T> objects = getIN(Collections.singletonList(id), env);
              return FlexCommonUtils.isNotEmpty(objects) ? objects.get(0) : (T) dataObject;
            });
            FlexDBWatcher.addPublisher(publisher);
            return publisher;
          };
        }
      });
    }
    return subs;
  }

  protected DataFetcher<Publisher<T>> subDataFetcher() {
    // Returns null instead of a stream when argument parsing produced errors. Otherwise it hands
    // the built criteria to getExportStreamFromCriteria, which subclasses must override.
    return pDataFetchingEnvironment -> {
      PageArguments pageArguments =
          parsePageArguments(pDataFetchingEnvironment, getJDBCDef(), getPojoClass());
      if (pageArguments.getErrors() != null) {
        return null;
      }
      return getExportStreamFromCriteria(pageArguments.getQuery(), pageArguments.getOrderBy(),
                                         pDataFetchingEnvironment);
    };
  }

  protected Publisher<T> getExportStreamFromCriteria(FlexDBQueryCriteria pQueryCriteria,
                                                     FlexDBOrderByCriteria pOrderByCriteria,
                                                     DataFetchingEnvironment pDataFetchingEnvironment) {
    throw new FlexGraphQLException("Method not implemented",
                                   "FDGQL_INTERNAL_CONFIG_ERROR");
  }

  /**
   * Export subscription is off unless a subclass returns true here and implements
   * getExportStreamFromCriteria.
   */
  protected Boolean generateExportSubscription() {
    return false;
  }

  /**
   * Non-null enables the watch subscription; the class is passed to FlexDBRowPublisher to select
   * which row changes it receives.
   */
  protected Class<? extends FlexDBRow> getSubscriptionRowClass() {
    return null;
  }

  protected List<JdbcQueries> generateQueries() {
    return Arrays.asList(JdbcQueries.ALL, JdbcQueries.BY_ID);
  }

  protected List<JdbcMutations> generateMutations() {
    return Collections.emptyList();
  }

  @Override
  public List<GraphRelationship> getRelationships() {
    return Collections.emptyList();
  }

  protected T create(T pInput) {
    throw new FlexGraphQLException("Method not implemented",
                                   "FDGQL_INTERNAL_CONFIG_ERROR");
  }

  protected T update(K pId, T pInput) {
    throw new FlexGraphQLException("Method not implemented",
                                   "FDGQL_INTERNAL_CONFIG_ERROR");
  }

  protected T patch(K pId, T pInput) {
    throw new FlexGraphQLException("Method not implemented",
                                   "FDGQL_INTERNAL_CONFIG_ERROR");
  }

  protected K delete(K pId) {
    throw new FlexGraphQLException("Method not implemented",
                                   "FDGQL_INTERNAL_CONFIG_ERROR");
  }

  /**
   * Subclass data access for one page: applies the paging input, query and order-by criteria and
   * returns the items plus optional total count.
   */
  protected abstract PaginatedResponse<T> get(FlexPageInput pPageInput,
                                              FlexDBQueryCriteria pQueryCriteria,
                                              FlexDBOrderByCriteria pOrderByCriteria,
                                              DataFetchingEnvironment pDataFetchingEnvironment);

  protected PageQuery.GetPageFetcher getPageFetcher() {
    return this.getPageFetcher(this::get, env -> getJDBCDef(), getPojoClass());
  }

  /**
   * Only FlexDBTable and FlexDBQuery definitions can seed criteria; any other FlexJDBCDef throws
   * FDGQL_INTERNAL_CONFIG_ERROR, which makes every page query on that graph fail.
   */
  protected FlexDBQueryCriteria getQueryCriteriaFromDef(FlexJDBCDef pDef) {
    if (pDef instanceof FlexDBTable) {
      return ((FlexDBTable) pDef).createQueryCriteria();
    } else if (pDef instanceof FlexDBQuery) {
      return ((FlexDBQuery) pDef).createQueryCriteria();
    } else {
      throw new FlexGraphQLException("Error generating initial sort and query criteria",
                                     "FDGQL_INTERNAL_CONFIG_ERROR");
    }
  }

  protected FlexDBOrderByCriteria getOrderByCriteriaFromDef(FlexJDBCDef pDef) {
    if (pDef instanceof FlexDBTable) {
      return ((FlexDBTable) pDef).createOrderByCriteria();
    } else if (pDef instanceof FlexDBQuery) {
      return ((FlexDBQuery) pDef).createOrderByCriteria();
    } else {
      throw new FlexGraphQLException("Error generating initial sort and query criteria",
                                     "FDGQL_INTERNAL_CONFIG_ERROR");
    }
  }

  protected <U extends Serializable> PageQuery.GetPageFetcher getPageFetcher(PageQueryGetter<U> pPageGetter,
                                                                             Function<DataFetchingEnvironment, FlexJDBCDef> pJdbcDef,
                                                                             Class<U> pPojoClass) {
    return (pPageArg, pQueryArg, pSortArg, pFilterArg, pDataFetchingEnvironment) -> {
      final FlexJDBCDef jdbcDef = pJdbcDef.apply(pDataFetchingEnvironment);
      PageArguments pageArguments =
          parsePageArguments(pDataFetchingEnvironment, jdbcDef, pPojoClass);
      if (pageArguments.getErrors() != null) {
        return DataFetcherResult.newResult().data(new PaginatedResponse<>(new ArrayList<>()))
                                .errors(pageArguments.getErrors()).build();
      }
      PaginatedResponse<U> getResponse = null;
      try {
        List<GraphqlWhere> includeItems =
            WhereInput.parseInput(pDataFetchingEnvironment, "includeItems");
        getResponse =
            pPageGetter.get(pPageArg, pageArguments.getQuery(), pageArguments.getOrderBy(),
                            pDataFetchingEnvironment);
        // includeItems path: parsePageArguments already excluded these items from the main page
        // and shrank its limit. Here they are fetched on their own and merged in.
        if (FlexCommonUtils.isNotEmpty(includeItems) && FlexCommonUtils.isNotEmpty(
            includeItems.get(0).getValue())) {
          // A limit of 0 here means the included items fill the whole requested page, so the main
          // fetch's rows are dropped. For example, offset 0 with 200 included items and limit 80
          // reaches this case.
          if (pPageArg.getLimit() == 0) {
            getResponse.setItems(new ArrayList<>());
          }
          boolean resetInternalExecFlag = false;
          try {
            // Internal execution is started only if the caller was not already in it, and the
            // finally block ends it only in that case, so a nested call never ends an outer
            // caller's internal execution.
            if (!FlexCoreContext.singleton().isInternalExecution()) {
              resetInternalExecFlag = true;
              FlexCoreContext.singleton().initiateInternalExecution();
            }

            FlexPageInput pageArg = PageInput.parseInput(pDataFetchingEnvironment);
            includeItems = WhereInput.parseInput(pDataFetchingEnvironment, "includeItems");
            QueryCriteriaProcesser processer =
                new QueryCriteriaProcesser(GraphqlFilter.fromWhere(includeItems),
                                           pDataFetchingEnvironment);
            List<GraphqlFilter> updatedFilter = processer.process(getTypeName());
            FlexDBQueryCriteria includeWhere =
                new QueryCriteriaGenerator(this, getColumnGetter(jdbcDef, pPojoClass)).generate(
                    updatedFilter, getQueryCriteriaFromDef(jdbcDef));
            // Fetches every included item in one call using the plain includeItems filter and the
            // definition's default ordering.
            PaginatedResponse<U> includedItems = pPageGetter.get(new FlexPageInput(-1, 0),
                                                                 includeWhere,
                                                                 getOrderByCriteriaFromDef(jdbcDef),
                                                                 pDataFetchingEnvironment);
            // The first response is copied before items are inserted into it.
            getResponse = new PaginatedResponse<>(getResponse);
            // Included items are prepended only on the first page; later pages just rely on the
            // shifted offset computed in parsePageArguments.
            if (pageArg != null && pageArg.getOffset() == 0) {
              getResponse.getItems().addAll(0, includedItems.getItems());
            }
            // Total count grows by the number of included rows found, and only when the client
            // selected totalCount and the getter supplied one.
            if (pDataFetchingEnvironment.getSelectionSet().contains("totalCount")
                && getResponse.getTotalCount() != null) {
              getResponse
                  .setTotalCount(getResponse.getTotalCount() + includedItems.getItems().size());
            }
          } finally {
            if (resetInternalExecFlag) {
              FlexCoreContext.singleton().endInternalExecution();
            }
          }
        }


      } catch (Exception e) {
        // Any failure in either fetch is passed to handleAPIException. If that returns normally,
        // the result is built from whatever getResponse holds at that point, which is null when
        // the first fetch threw.
        handleAPIException(e);
      }
      return DataFetcherResult.newResult().data(getResponse).build();
    };
  }

  protected List<GraphqlExtendField> getExtendedFields() {
    return Collections.emptyList();
  }

  /**
   * Used by parsePageArguments only when withPermission is supplied on a table with a single
   * primary key, so subclasses supporting that argument must override this.
   */
  public String getSecurityObjectType() {
    throw new FlexRuntimeException(
        getClass().getSimpleName() + " has not implemented getSecurityObjectType");
  }

  @Override
  public TableColumnGetter getColumnGetter() {
    return getColumnGetter(getJDBCDef(), getPojoClass());
  }

  public TableColumnGetter getColumnGetter(final FlexJDBCDef pJDBCDef,
                                           final Class<? extends Serializable> pPojoClass) {
    // Resolves a GraphQL field name to a column in three steps, returning null if all fail. First
    // it looks for a getter matching the field case-insensitively (field "orderDate" matches
    // getOrderDate) whose GraphQueryFieldMeta gives dbCol. Next it tries the attribute name in
    // upper camel case ("OrderDate"). Last it tries the field as a raw column name.
    return pField -> {
      //for the specified entity, check to see if the queryField has a corresponding @GraphQueryFieldMeta annotation.
      //If the corresponding annotation exists, use the FlexDBCol specified in the "dbCol"
      FlexDBColumn col = null;
      if (pPojoClass != null) {
        for (Method m : FlexReflectionUtils.getAllMethods(pPojoClass)) {
          if (m.getName().startsWith("get") && pField.toLowerCase()
                                                    .equals(m.getName().toLowerCase().substring(3))) {
            //found the BO getter
            GraphQueryFieldMeta meta = m.getAnnotation(GraphQueryFieldMeta.class);
            // A matching getter without a dbCol does not stop the scan, so a later matching getter
            // can still supply the column.
            if (meta != null && FlexCommonUtils.isNotEmpty(meta.dbCol())) {
              //found the annotation, pull the column by the attribute name from the db
              col = pJDBCDef.getColumnDefByAttributeName(meta.dbCol());
              break;
            }
          }
        }
      }

      if (col == null) {
        col = pJDBCDef.getColumnDefByAttributeName(
            CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_CAMEL, pField));
      }
      if (col == null) {
        col = pJDBCDef.getColumnDefByColumnName(pField);
      }

      return col;
    };
  }

  @Override
  public NestedJoinKey getJoinKey(String pSourceTypeName, String pKey) {
    // NO JOIN as default
    return null;
  }

  protected PageArguments parsePageArguments(DataFetchingEnvironment pDataFetchingEnvironment,
                                             FlexJDBCDef pJdbcDef,
                                             Class<? extends Serializable> pPojoClass) {
    PageArguments pageArguments = new PageArguments();
    List<GraphqlWhere> whereArg = WhereInput.parseInput(pDataFetchingEnvironment);
    List<GraphqlFilter> filterArg = FilterInput.parseInput(pDataFetchingEnvironment);
    List<GraphqlSort> sortArg = SortInput.parseInput(pDataFetchingEnvironment);
    FlexPageInput pageArg = PageQuery.getPageInputArg(pDataFetchingEnvironment);
    FlexDBOrderByCriteria initialOrderBy = getOrderByCriteriaFromDef(pJdbcDef);
    FlexDBQueryCriteria initialQuery = getQueryCriteriaFromDef(pJdbcDef);

    String withPermission = WithPermissionInput.parseInput(pDataFetchingEnvironment);
    // The permission check is applied only for FlexDBTable definitions with exactly one primary
    // key column; in every other case withPermission is silently ignored.
    if (FlexCommonUtils.isNotEmpty(withPermission) && pJdbcDef instanceof FlexDBTable) {
      List<FlexDBColumn> primaryKeyCols = ((FlexDBTable) pJdbcDef).getPrimaryKeyColumns();
      if (primaryKeyCols.size() == 1) {
        initialQuery
            .andHasPermission(withPermission, getSecurityObjectType(),
                              primaryKeyCols.get(0).getAttributeIndex());
      }
    }

    // Where and filter are merged. With no filter the where conditions become the filter list;
    // otherwise only the first filter built from where is appended.
    if (FlexCommonUtils.isEmpty(filterArg)) {
      filterArg = GraphqlFilter.fromWhere(whereArg);
    } else if (FlexCommonUtils.isNotEmpty(whereArg)) {
      filterArg.add(GraphqlFilter.fromWhere(whereArg).get(0));
    }
    List<GraphqlWhere> includeItems =
        WhereInput.parseInput(pDataFetchingEnvironment, "includeItems");
    if (FlexCommonUtils.isNotEmpty(includeItems) && FlexCommonUtils.isNotEmpty(
        includeItems.get(0).getValue())) {
      //scenario: offset is zero, and there are 2 included items, the limit will be changed to 78 (was 80)
      //scenario: offset is 0, and there are 200 included items, the limit will be changed to 0 (was 80)
      //scenario: offset is 40, and there are 45 included items, the limit will be changed to 75 (was 80)
      //scenario: offset is 40, and there are 2 included items, the limit stays at 80

      includeItems.get(0).setType(WhereTypeEnum.ne);
      int includeCount = includeItems.get(0).getValue().split(",").length;
      filterArg.add(GraphqlFilter.fromWhere(includeItems).get(0));
      boolean hasPageArg = PageInput.parseInput(pDataFetchingEnvironment) != null;
      if (hasPageArg && includeCount > pageArg.getOffset()) {
        // Worked numbers: offset 40, limit 80, 45 included gives limit max(0, 80+40-45) = 75.
        // Offset 0, 2 included gives 78.
        pageArg.setLimit(Math.max(0, pageArg.getLimit() + pageArg.getOffset() - includeCount));
      }
      // Non-zero offsets shift back by the include count, floored at 0: offset 40 with 45 included
      // becomes 0, with 2 included becomes 38. Offset 0 is left untouched.
      if (pageArg.getOffset() != 0) {
        pageArg.setOffset(Math.max(0, pageArg.getOffset() - includeCount));
      }
    }
    QueryCriteriaProcesser processer =
        new QueryCriteriaProcesser(filterArg, pDataFetchingEnvironment);
    List<GraphqlFilter> updatedFilters = processer.process(getTypeName());
    // A null result from process means the filters were rejected. Only errors are set then and
    // callers must check getErrors before reading the criteria.
    if (updatedFilters == null) {
      pageArguments.setErrors(processer.getErrors());
      return pageArguments;
    }
    // Sort and filter inputs are mapped to columns through the same column getter so both resolve
    // field names identically.
    FlexDBOrderByCriteria orderBy =
        new OrderByCriteriaGenerator(getColumnGetter(pJdbcDef, pPojoClass)).generate(sortArg,
                                                                                     initialOrderBy);
    FlexDBQueryCriteria whereQuery =
        new QueryCriteriaGenerator(this, getColumnGetter(pJdbcDef, pPojoClass)).generate(
            updatedFilters, initialQuery);

    pageArguments.setQuery(whereQuery);
    pageArguments.setOrderBy(orderBy);
    pageArguments.setPage(pageArg);
    return pageArguments;
  }
}
