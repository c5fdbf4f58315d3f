/*
 * Collects fully qualified class names without duplicates and renders them as grouped Java import
 * statements. Names may be added in any order. getAllImports does all the grouping and sorting, so
 * the output does not depend on HashSet iteration order.
 */
package jaltenix.core.dataaccess.jdbc.codegenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FlexImports
{
  /**
   * The set drops repeated names, so adding the same class twice yields one import.
   */
  private final Set<String> mImports = new HashSet<>();

  public void addImportClass(final String pFullyQualifiedClassName)
  {
    mImports.add(pFullyQualifiedClassName);
  }

  /**
   * Group order is com, jaltenix.core, css, fd, ff, java, javax, then everything else. Each group
   * is sorted lexically. An empty set yields an empty list.
   */
  public List<String> getAllImports()
  {
    final List<String> codeImports = new ArrayList<>();

    final List<String> com = new ArrayList<>();
    final List<String> core = new ArrayList<>();
    final List<String> css = new ArrayList<>();
    final List<String> fd = new ArrayList<>();
    final List<String> ff = new ArrayList<>();
    final List<String> java = new ArrayList<>();
    final List<String> javax = new ArrayList<>();
    final List<String> others = new ArrayList<>();

    for (final String s : mImports)
    {
      // The first matching prefix wins; each prefix ends with a dot, so "javax." names never match
      // "java." and land in their own group.
      if (s.startsWith("com."))
        com.add(s);
      else if (s.startsWith("jaltenix.core."))
        core.add(s);
      else if (s.startsWith("jaltenix.css."))
        css.add(s);
      else if (s.startsWith("jaltenix.fd."))
        fd.add(s);
      else if (s.startsWith("jaltenix.ff."))
        ff.add(s);
      else if (s.startsWith("java."))
        java.add(s);
      else if (s.startsWith("javax."))
        javax.add(s);
      else
        others.add(s);
    }

    // Sorting uses String natural order, which is case-sensitive, so uppercase letters sort before
    // lowercase.
    Collections.sort(com);
    Collections.sort(core);
    Collections.sort(css);
    Collections.sort(fd);
    Collections.sort(ff);
    Collections.sort(java);
    Collections.sort(javax);
    Collections.sort(others);

    final List<List<String>> all = new ArrayList<>();
    all.add(com);
    all.add(core);
    all.add(css);
    all.add(fd);
    all.add(ff);
    all.add(java);
    all.add(javax);
    all.add(others);

    // each non-empty group is followed by a blank line
    for (final List<String> section : all)
    {
      if (!section.isEmpty())
      {
        section.forEach(importClass -> codeImports.add("import " + importClass + ";"));
        // For example {java.util.List, java.sql.Timestamp} yields "import java.sql.Timestamp;",
        // "import java.util.List;", then "".
        codeImports.add("");
      }
    }

    return codeImports;
  }
}
