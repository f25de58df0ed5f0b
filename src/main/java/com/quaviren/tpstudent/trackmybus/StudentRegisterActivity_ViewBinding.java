package com.quaviren.tpstudent.trackmybus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

public class StudentRegisterActivity_ViewBinding implements Unbinder {
  private StudentRegisterActivity target;

  private View imgProfileView;

  private View plusView;

  public StudentRegisterActivity_ViewBinding(final StudentRegisterActivity target, View source) {
    this.target = target;

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.img_profile, "field 'imgProfile' and method 'onProfileImageClick'");
    target.imgProfile = butterknife.internal.Utils.castView(view, R.id.img_profile, "field 'imgProfile'", ImageView.class);
    imgProfileView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileImageClick();
      }
    });
    target.std_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.editTextStudentName, "field 'std_name'", EditText.class);
    target.std_class = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.editTextClass, "field 'std_class'", EditText.class);
    target.std_section = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.editTextSection, "field 'std_section'", EditText.class);
    target.father_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.editTextFatherName, "field 'father_name'", EditText.class);
    target.addr = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.editTextAddress, "field 'addr'", EditText.class);
    target.mob = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.editTextMobileNo, "field 'mob'", EditText.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.img_plus, "method 'onProfileImageClick'");
    plusView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileImageClick();
      }
    });
  }

  @Override
  public void unbind() {
    StudentRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfile = null;
    target.std_name = null;
    target.std_class = null;
    target.std_section = null;
    target.father_name = null;
    target.addr = null;
    target.mob = null;

    imgProfileView.setOnClickListener(null);
    imgProfileView = null;
    plusView.setOnClickListener(null);
    plusView = null;
  }
}
