/*
 * Holds a decoded contact's fields and, on click, passes them to the result screen's
 * insertContact, closes that screen and records a behaviour count of 315.
 */
package com.tencent.mtt.barcode;

import android.view.View;

import com.tencent.mtt.engine.entrystat.StatCollector;

class ContactClickListener
  implements View.OnClickListener
{
  final String[] keys;
  final String primaryText;
  final String[] labels;
  final String[] urls;
  final String[] groups;
  final String[] ids;
  final String title;
  final String subtitle;
  final String author;
  final String date;
  final String summary;
  final String description;
  final String source;
  final String category;
  final StatCollector reporter;
  final ResultActivity activity;

  /**
   * Every text field is a String in the same order as insertContact's parameters, so swapping two
   * arguments here still compiles but stores the data under the wrong fields; keep both orders in
   * step.
   */
  ContactClickListener(ResultActivity activity, String[] keys, String primaryText, String[] labels, String[] urls, String[] groups, String[] ids, String title, String subtitle, String author, String date, String summary, String description, String source, String category, StatCollector reporter)
  {
    this.activity = activity;
    this.keys = keys;
    this.primaryText = primaryText;
    this.labels = labels;
    this.urls = urls;
    this.groups = groups;
    this.ids = ids;
    this.title = title;
    this.subtitle = subtitle;
    this.author = author;
    this.date = date;
    this.summary = summary;
    this.description = description;
    this.source = source;
    this.category = category;
    this.reporter = reporter;
  }

  public void onClick(View view)
  {
    this.activity.insertContact(this.keys, this.primaryText, this.labels, this.urls, this.groups, this.ids, this.title, this.subtitle, this.author, this.date, this.summary, this.description, this.source, this.category);
    this.activity.finish();
    this.reporter.countBehavior(315);
  }
}
