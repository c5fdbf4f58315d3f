/*
 * Writes one Java data-object source file per map entry by filling a line-based template. It can
 * also check already compiled classes for a nullability annotation. Each map key is a class name,
 * and its list holds the attributes in declaration order. generate collects imports in FlexImports
 * and builds field and accessor lines, then puts them in place of the template's marker lines.
 * Files that already exist under the pojo folder are left untouched.
 */
package jaltenix.core.dataaccess.jdbc.codegenerator;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataObjectGenerator
{
  /**
   * The list order sets the order of fields and accessors in each generated class.
   */
  private final Map<String, List<AttributeDetails>> mAttributes;
  private final String mPackageName;
  private final File mSourceBaseFolder;
  /**
   * A template line holding a marker token is replaced wholesale by generated lines, so any other
   * text on that line is dropped.
   */
  private final List<String> mDataObjectTemplateCode;

  public DataObjectGenerator(final Map<String, List<AttributeDetails>> pAttributes,
      final String pPackageName,
      final File pSourceBaseFolder,
      final List<String> pDataObjectTemplateCode)
  {
    mAttributes = pAttributes;
    mPackageName = pPackageName;
    mSourceBaseFolder = pSourceBaseFolder;
    mDataObjectTemplateCode = pDataObjectTemplateCode;
  }

  @SuppressWarnings({ "rawtypes" })
  public void validateNullableAnnotations() throws Exception
  {
    Method method;
    GraphQueryFieldMeta ann;
    Class dobjClazz;
    String dataObjectName;

    try
    {
      for (final Map.Entry<String, List<AttributeDetails>> entry : mAttributes.entrySet())
      {
        dataObjectName = entry.getKey();
        // The class is loaded as package + "." + key; if it is not found, the catch below ends the
        // whole loop, so later entries are not checked.
        dobjClazz = Class.forName(mPackageName + "." + dataObjectName);

        for (final AttributeDetails attDetail : entry.getValue())
        {
          if ("YES".equals(attDetail.getNullable()))
          {
            // The getter name is "get" plus the attribute name unchanged, so attribute CreatedBy
            // gives getCreatedBy.
            method = _method(dobjClazz, "get" + attDetail.getAttributeName());
            if (method == null)
            {
              System.err.println("@@@@@ Method not found for " + dobjClazz + " " + attDetail.getAttributeName());
              continue;
            }

            ann = method.getAnnotation(GraphQueryFieldMeta.class);
            if (ann == null)
            {
              System.err.println("@@@@@ GraphQueryFieldMeta annotation missing - " + dobjClazz + "   " + attDetail.getAttributeName());
            }
          }
        }
      }
    }
    catch (final ClassNotFoundException e)
    {
      // quietly abort
    }
  }

  /**
   * Returns the first public method, inherited ones included, whose name matches, ignoring
   * parameters; getMethods has no fixed order, so overloads may match either way. Returns null
   * when nothing matches.
   */
  private Method _method(final Class dobjClazz, final String methodName) throws Exception
  {
    final Method[] all = dobjClazz.getMethods();
    for (final Method m : all)
    {
      if (methodName.equals(m.getName()))
      {
        return m;
      }
    }
    return null;
  }

  public void generate()
  {
    for (final Map.Entry<String, List<AttributeDetails>> entry : mAttributes.entrySet())
    {
      final String javaFileName = entry.getKey();
      final File generatedSourceFile = new File(new File(mSourceBaseFolder, "pojo"), javaFileName + ".java");
      // Existing files are skipped, so a rerun never overwrites a file already at
      // <base>/pojo/<key>.java.
      if (!generatedSourceFile.exists())
      {
        final FlexImports fieldImports = new FlexImports();
        // This import is added for every file, whatever its attributes.
        fieldImports.addImportClass("jaltenix.core.dataaccess.pojo.FlexDataObject");

        String attType;
        final List<String> attDeclarations = new ArrayList<>();
        final List<String> methods = new ArrayList<>();
        for (final AttributeDetails attDetail : entry.getValue())
        {
          // These two attributes get extra user-lookup methods below, which need these imports;
          // the set absorbs the repeats when both are present.
          if ("CreatedBy".equals(attDetail.getAttributeName()) || "UpdatedBy".equals(attDetail.getAttributeName()))
          {
            fieldImports.addImportClass("graphql.schema.DataFetchingEnvironment");
            fieldImports.addImportClass("java.util.concurrent.CompletableFuture");
            fieldImports.addImportClass("jaltenix.core.security.pojo.FlxUserDataObject");
            fieldImports.addImportClass("jaltenix.core.security.graphql.dataloader.UserNameDataLoader");
            fieldImports.addImportClass("org.dataloader.DataLoader");
          }

          if ("YES".equals(attDetail.getNullable()))
          {
            fieldImports.addImportClass("jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta");
          }

          // The import follows the mapped Java type, so a Blob attribute imports
          // javax.sql.rowset.serial.SerialBlob and a type starting with "List" imports
          // java.util.List.
          if (attDetail.getJavaAttributeType().equals("SerialBlob"))
            fieldImports.addImportClass("javax.sql.rowset.serial.SerialBlob");
          else if (attDetail.getJavaAttributeType().equals("Timestamp"))
            fieldImports.addImportClass("java.sql.Timestamp");
          else if (attDetail.getJavaAttributeType().startsWith("List"))
            fieldImports.addImportClass("java.util.List");

          // The boolean override comes after the import choice, so an attribute turned boolean can
          // still have added an import for its original type.
          attType = attDetail.getJavaAttributeType();
          if (attDetail.isBooleanAttribute())
            attType = "boolean";

          // The field name is "m" plus the attribute name, e.g. "private String mCode;" for
          // attribute Code of type String.
          attDeclarations.add("  private " + attType + " m" + attDetail.getAttributeName() + ";");

          if ("YES".equals(attDetail.getNullable()))
          {
            // Only the getter carries the annotation, matching the import added above.
            methods.add("  @GraphQueryFieldMeta(nullable = true)");
          }
          methods.add("  public " + attType + " get" + attDetail.getAttributeName() + "()");
          methods.add("  {");
          methods.add("    return this.m" + attDetail.getAttributeName() + ";");
          methods.add("  }");
          methods.add("");
          methods.add("  public void set" + attDetail.getAttributeName() + "(" + attType + " p" + attDetail.getAttributeName() + ")");
          methods.add("  {");
          methods.add("    this.m" + attDetail.getAttributeName() + " = p" + attDetail.getAttributeName() + ";");
          methods.add("  }");

          // The generated method looks up the creator through the data loader registered under
          // UserNameDataLoader.LOADER_KEY and returns its future.
          if (attDetail.getAttributeName().equals("CreatedBy"))
          {
            methods.add("");
            methods.add("  public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment environment)");
            methods.add("  {");
            methods.add("    DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader(UserNameDataLoader.LOADER_KEY);");
            methods.add("    return loader.load(getCreatedBy(), environment);");
            methods.add("  }");
          }
          else if (attDetail.getAttributeName().equals("UpdatedBy"))
          {
            methods.add("");
            methods.add("  public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment environment)");
            methods.add("  {");
            methods.add("    DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader(UserNameDataLoader.LOADER_KEY);");
            methods.add("    return loader.load(getUpdatedBy(), environment);");
            methods.add("  }");
          }

          methods.add("");
        }

        final List<String> updatedCode = new ArrayList<>();
        for (String line : mDataObjectTemplateCode)
        {
          // Markers are tested in this order, so a line with several markers is handled by the
          // first only; package and class-name tokens are replaced only on lines with none of the
          // three markers.
          if (line.contains("@@GETSETMETHODS@@"))
            updatedCode.addAll(methods);
          else if (line.contains("@@IMPORTS@@"))
          {
            updatedCode.addAll(fieldImports.getAllImports());
          }
          else if (line.contains("@@ATTRIBUTELIST@@"))
            updatedCode.addAll(attDeclarations);
          else
          {
            line = line.replace("@@PACKAGENAME@@", mPackageName);
            line = line.replace("@@JAVACLASSNAME@@", javaFileName);
            updatedCode.add(line);
          }
        }

        System.out.println("generate data object - " + generatedSourceFile);
        // Creates the pojo folder if it is missing, before writing.
        generatedSourceFile.getParentFile().mkdirs();
        FlexFileUtils.write(generatedSourceFile, updatedCode);
      }
    }
  }
}
