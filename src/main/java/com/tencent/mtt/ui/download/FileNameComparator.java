/*
 * Orders files with directories before non-directories, and within each group by name using the
 * default locale's Collator; the compare entry point casts both arguments to File, so any other
 * type throws ClassCastException.
 */
package com.tencent.mtt.ui.download;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

class FileNameComparator
  implements Comparator
{
  private Collator collator;
  final FileChooser owner;

  public FileNameComparator(FileChooser owner)
  {
    this.owner = owner;
    this.collator = Collator.getInstance();
  }

  @Override
  public int compare(Object first, Object second)
  {
    return compareFiles((File)first, (File)second);
  }

  // Directories first, then by collated name
  public int compareFiles(File first, File second)
  {
    boolean firstIsDir = first.isDirectory();
    boolean secondIsDir = second.isDirectory();
    if ((firstIsDir) && (!secondIsDir))
      return -1;
    if ((!firstIsDir) && (secondIsDir))
      return 1;
    // Two entries of the same kind are collated by name; e.g. "a.txt" sorts before "B.txt" here,
    // although raw char codes would put 'B' first.
    return this.collator.compare(first.getName(), second.getName());
  }
}
