/*
 * File filter that accepts a file exactly when File.isHidden is false, so on Android dot-names
 * such as ".nomedia" are dropped.
 */
package com.tencent.mtt.ui.download;

import java.io.File;
import java.io.FileFilter;

class VisibleFileFilter
  implements FileFilter
{
  final FileChooser owner;

  VisibleFileFilter(FileChooser owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean accept(File file)
  {
    return !file.isHidden();
  }
}
