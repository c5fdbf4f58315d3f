/*
 * Walks a folder tree from the root given at construction and gathers each entry that is not a
 * folder and whose name ends with the given extension, compared without case. Subfolders are
 * searched depth first, and files are added in the order listFiles returns them.
 */
package jaltenix.ff.common.core.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds files under a folder, searching its subfolders too.
 */
public class FlexFindFilesUtils
{
  private final File mRoot;

  public FlexFindFilesUtils(File pRoot)
  {
    mRoot = pRoot;
  }

  /**
   * @param pExtension the extension without dot, e.g. "sql" (case ignored)
   */
  public List<File> findFileWithExtension(String pExtension)
  {
    // Any leading dot is dropped and then one is added, so "sql" and ".SQL" both become the suffix
    // ".sql".
    String suffix = "." + (pExtension.startsWith(".") ? pExtension.substring(1) : pExtension).toLowerCase();
    List<File> result = new ArrayList<>();
    collect(mRoot, suffix, result);
    return result;
  }

  private static void collect(File pFolder, String pSuffix, List<File> pResult)
  {
    // A null folder, or one that listFiles cannot read, adds nothing instead of failing.
    File[] files = pFolder == null ? null : pFolder.listFiles();
    if (files == null)
      return;
    for (File file : files)
    {
      if (file.isDirectory())
        collect(file, pSuffix, pResult);
      else if (file.getName().toLowerCase().endsWith(pSuffix))
        pResult.add(file);
    }
  }
}
