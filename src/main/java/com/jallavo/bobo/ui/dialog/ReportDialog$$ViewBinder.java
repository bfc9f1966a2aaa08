/*
 * Binds ReportDialog's seven view fields from a layout and nulls them on unbind: each id is looked
 * up in source with findRequiredView, which throws naming the quoted field if the id is missing,
 * and castView converts it to the field's declared type.
 */
package com.jallavo.bobo.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.jallavo.bobo.R;

public class ReportDialog$$ViewBinder<T extends ReportDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.riv_report_avatar, "field 'rivReportAvatar'");
    target.rivReportAvatar = finder.castView(view, R.id.riv_report_avatar, "field 'rivReportAvatar'");
    view = finder.findRequiredView(source, R.id.circularpb_report_pic_upload, "field 'circularpbReportPicUpload'");
    target.circularpbReportPicUpload = finder.castView(view, R.id.circularpb_report_pic_upload, "field 'circularpbReportPicUpload'");
    view = finder.findRequiredView(source, R.id.iv_report_addavatar, "field 'ivReportAddavatar'");
    target.ivReportAddavatar = finder.castView(view, R.id.iv_report_addavatar, "field 'ivReportAddavatar'");
    view = finder.findRequiredView(source, R.id.fl_report_avatar, "field 'flReportAvatar'");
    target.flReportAvatar = finder.castView(view, R.id.fl_report_avatar, "field 'flReportAvatar'");
    view = finder.findRequiredView(source, R.id.view_dialog_select_item_divider, "field 'viewDialogSelectItemDivider'");
    // The divider field is declared as a plain View, so the found view is assigned without a cast.
    target.viewDialogSelectItemDivider = view;
    view = finder.findRequiredView(source, R.id.listview_dialog_report, "field 'listviewDialogReport'");
    target.listviewDialogReport = finder.castView(view, R.id.listview_dialog_report, "field 'listviewDialogReport'");
    view = finder.findRequiredView(source, R.id.ll_dialog_more_container, "field 'llDialogMoreContainer'");
    target.llDialogMoreContainer = finder.castView(view, R.id.ll_dialog_more_container, "field 'llDialogMoreContainer'");
  }

  @Override
  public void unbind(T target) {
    // Setting every field to null lets ReportDialog test these fields for null to detect that its
    // view has been torn down, as its upload callbacks do.
    target.rivReportAvatar = null;
    target.circularpbReportPicUpload = null;
    target.ivReportAddavatar = null;
    target.flReportAvatar = null;
    target.viewDialogSelectItemDivider = null;
    target.listviewDialogReport = null;
    target.llDialogMoreContainer = null;
  }
}
