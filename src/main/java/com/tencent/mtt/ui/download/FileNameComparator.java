package com.tencent.mtt.ui.download;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

/**
 * Orders directories before files. Within each group it uses the locale Collator, not plain string
 * order.
 */
class FileNameComparator
  implements Comparator
{
  private Collator collator;
  final FileChooser owner;

  public FileNameComparator(FileChooser paramFileChooser)
  {
    this.owner = paramFileChooser;
    this.collator = Collator.getInstance();
  }

  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareFiles((File)paramObject1, (File)paramObject2);
  }

  // Directories first, then by collated name
  public int compareFiles(File paramFile1, File paramFile2)
  {
    boolean bool1 = paramFile1.isDirectory();
    boolean bool2 = paramFile2.isDirectory();
    if ((bool1) && (!bool2))
      return -1;
    if ((!bool1) && (bool2))
      return 1;
    return this.collator.compare(paramFile1.getName(), paramFile2.getName());
  }
}
