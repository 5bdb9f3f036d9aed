package com.tencent.mtt.ui.download;

import java.io.File;
import java.io.FileFilter;

/**
 * Keeps only non-hidden files in chooser listings.
 */
class VisibleFileFilter
  implements FileFilter
{
  final FileChooser owner;

  VisibleFileFilter(FileChooser paramFileChooser)
  {
    this.owner = paramFileChooser;
  }

  @Override
  public boolean accept(File paramFile)
  {
    return !paramFile.isHidden();
  }
}
