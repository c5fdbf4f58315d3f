/*
 * Helpers for inspecting GraphQL execution results, parsed documents and data-fetching
 * environments. Most document helpers go through getOperation, which requires exactly one
 * operation definition and throws otherwise, and then read the operation's kind, name, root
 * selection or variables. flattenSelectionWithAlias walks a selection set into dotted leaf paths.
 * getWhereFieldValue looks up a field's value in the where and filter arguments.
 */
package jaltenix.core.dataaccess.graphql;

import jaltenix.core.dataaccess.graphql.pojo.GraphqlFilter;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlWhere;
import jaltenix.core.dataaccess.graphql.schema.input.FilterInput;
import jaltenix.core.dataaccess.graphql.schema.input.WhereInput;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import graphql.ExecutionResult;
import graphql.GraphQLError;
import graphql.GraphQLException;
import graphql.language.Document;
import graphql.language.Field;
import graphql.language.OperationDefinition;
import graphql.language.Selection;
import graphql.language.SelectionSet;
import graphql.language.VariableDefinition;
import graphql.parser.Parser;
import graphql.schema.DataFetchingEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class FlexGraphQLUtils {

  /**
   * One leaf field of a flattened selection: its output name (the alias when one is given), its
   * dotted path from the root, and whether an alias was used.
   */
  public static class FlatField {

    private String mName;
    private String mPath;
    private Boolean mHasAlias;

    FlatField() {
      //intentionally empty
    }

    public void setName(String pName) {
      mName = pName;
    }

    public String getName() {
      return mName;
    }

    public void setPath(String pPath) {
      mPath = pPath;
    }

    public String getPath() {
      return mPath;
    }

    public void setHasAlias(Boolean pHasAlias) {
      mHasAlias = pHasAlias;
    }

    public Boolean hasAlias() {
      return mHasAlias;
    }
  }

  /**
   * Turns any execution errors into one exception whose message joins them; for example, errors a
   * and b give "[a --- b]". A result without errors passes silently.
   */
  public static void validateGraphqlResponse(ExecutionResult pResult) throws GraphQLException {
    if (FlexCommonUtils.isNotEmpty(pResult.getErrors())) {
      String messages = pResult.getErrors().stream().map(GraphQLError::getMessage).collect(Collectors.joining(" --- ", "[", "]"));
      throw new GraphQLException(messages);
    }
  }
  
  /**
   * Returns only the dotted paths; for example, { user { n: name id } } gives user.n and user.id.
   */
  public static List<String> flattenSelection(SelectionSet s, String pPrefix) {
    return flattenSelectionWithAlias(s, pPrefix).stream().map(FlatField::getPath).collect(Collectors.toList());
  }

  /**
   * Depth-first walk that emits only leaf fields. A field with a sub-selection adds its name to
   * the prefix but gets no entry of its own. Fragment spreads and inline fragments are not Field
   * instances and are skipped. With a null prefix, { user { n: name id } } yields user.n (name n,
   * alias true) and user.id (alias false).
   */
  public static List<FlatField> flattenSelectionWithAlias(SelectionSet s, String pPrefix) {
    List<FlatField> fields = new ArrayList<>();
    List<Selection> selections = s.getSelections();
    for (Selection sel : selections) {
      if (sel instanceof Field f) {
        String name = f.getAlias() != null ? f.getAlias() : f.getName();
        String path = pPrefix != null ? String.format("%s.%s", pPrefix, name) : name;
        if (f.getSelectionSet() != null) {
          fields.addAll(flattenSelectionWithAlias(f.getSelectionSet(), path));
        } else {
          FlatField flatField = new FlatField();
          flatField.setPath(path);
          flatField.setName(name);
          flatField.setHasAlias(f.getAlias() != null);
          fields.add(flatField);
        }
      }
    }
    return fields;
  }

  /**
   * Searches the where argument first. Only when nothing matches there does it search the where
   * lists inside each filter. The first match wins, and null means the field appears in neither.
   */
  public static String getWhereFieldValue(DataFetchingEnvironment pDataFetchingEnvironment, String pField) {
    GraphqlWhere foundWhere = null;

    List<GraphqlWhere> whereArg = WhereInput.parseInput(pDataFetchingEnvironment);
    if (FlexCommonUtils.isNotEmpty(whereArg)) {
      foundWhere = whereArg
          .stream()
          .filter(w -> w.getField().equals(pField))
          .findFirst().orElse(null);
    }

    if (foundWhere == null) {
      List<GraphqlFilter> filterArg = FilterInput.parseInput(pDataFetchingEnvironment);
      if (FlexCommonUtils.isNotEmpty(filterArg)) {
        foundWhere = filterArg
            .stream()
            .flatMap(f -> f.getWhere().stream())
            .filter(w -> w.getField().equals(pField))
            .findFirst().orElse(null);
      }
    }

    if (foundWhere != null) {
      return foundWhere.getValue();
    } else {
      return null;
    }
  }

  /**
   * Fragment definitions may sit alongside the operation, but the document must hold exactly one
   * operation definition. Zero or several throw, and every helper that calls this inherits that
   * rule.
   */
  public static OperationDefinition getOperation(Document pDocument) {

    if (pDocument.getDefinitions().isEmpty()) {
      throw new FlexRuntimeException("No definitions found in document", pDocument.toString());
    }

    List<OperationDefinition> defs = pDocument.getDefinitionsOfType(OperationDefinition.class);
    if (defs.isEmpty()) {
      throw new FlexRuntimeException("No operation definitions found in document", pDocument.toString());
    }
    if (defs.size() > 1) {
      throw new FlexRuntimeException("Multiple operation definitions found in document", pDocument.toString());
    }

    return defs.get(0);
  }

  public static OperationDefinition getOperation(DataFetchingEnvironment pDataFetchingEnvironment) {
    Document doc = getDocument(pDataFetchingEnvironment);
    return getOperation(doc);
  }

  public static Document getDocument(DataFetchingEnvironment pDataFetchingEnvironment) {
    return pDataFetchingEnvironment.getDocument();
  }

  /**
   * Parses query text with a fresh parser; malformed text makes the parser throw.
   */
  public static Document getDocument(String pQueryString) {
    Parser queryParser = new Parser();
    return queryParser.parseDocument(pQueryString);
  }

  public static String getQueryName(Document pDocument) {
    OperationDefinition query = getOperation(pDocument);
    return query.getName();
  }

  /**
   * Each kind check resolves the single operation again and compares the enum name of its kind.
   */
  public static boolean isSubscription(Document pDocument) {
    OperationDefinition def = getOperation(pDocument);
    return "SUBSCRIPTION".equals(def.getOperation().name());
  }

  public static boolean isQuery(Document pDocument) {
    OperationDefinition def = getOperation(pDocument);
    return "QUERY".equals(def.getOperation().name());
  }

  public static boolean isMutation(Document pDocument) {
    OperationDefinition def = getOperation(pDocument);
    return "MUTATION".equals(def.getOperation().name());
  }

  public static SelectionSet getSelectionSet(Document pDocument) {
    return getOperation(pDocument).getSelectionSet();
  }

  /**
   * Returns the field name of the first root selection, not its alias. Returns null when the
   * selection is empty or starts with a fragment.
   */
  @Nullable
  public static String getRootSelectionSetName(Document pDocument) {
    SelectionSet selectionSet = getSelectionSet(pDocument);
    if (selectionSet.getSelections().isEmpty()) {
      return null;
    }
    Selection<?> first = selectionSet.getSelections().get(0);
    if (first instanceof Field) {
      return ((Field) first).getName();
    }

    return null;
  }

  /**
   * Linear search over the operation's declared variables, matched by name without the leading $;
   * returns null when none matches.
   */
  public static VariableDefinition getVariableDefinition (Document pDocument, String pVariableName) {
    OperationDefinition def = getOperation(pDocument);
    for (VariableDefinition varDef:  def.getVariableDefinitions()) {
      if (varDef.getName().equals(pVariableName)) {
        return varDef;
      }
    }

    return null;
  }

  public static boolean hasVariableDefinition(Document pDocument, String pVariableName) {
    VariableDefinition variableDefinition = getVariableDefinition(pDocument, pVariableName);
    return variableDefinition != null;
  }
}
