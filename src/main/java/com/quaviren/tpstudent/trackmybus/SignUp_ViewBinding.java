/*
 * Connects SignUp's @BindView fields to views in an inflated layout, and later releases them. The
 * constructor looks up each id in the source view and assigns it to the matching field. unbind
 * clears the fields and can run only once per binding.
 */
package com.quaviren.tpstudent.trackmybus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SignUp_ViewBinding implements Unbinder {
  private SignUp target;

  public SignUp_ViewBinding(SignUp target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", ImageView.class);
    target.std_name = Utils.findRequiredViewAsType(source, R.id.editTextStudentName, "field 'std_name'", TextView.class);
    target.std_class = Utils.findRequiredViewAsType(source, R.id.editTextClass, "field 'std_class'", TextView.class);
    target.std_section = Utils.findRequiredViewAsType(source, R.id.editTextSection, "field 'std_section'", TextView.class);
    target.father_name = Utils.findRequiredViewAsType(source, R.id.editTextFatherName, "field 'father_name'", TextView.class);
    target.addr = Utils.findRequiredViewAsType(source, R.id.editTextAddress, "field 'addr'", EditText.class);
    target.mob = Utils.findRequiredViewAsType(source, R.id.editTextMobileNo, "field 'mob'", EditText.class);
  }

  @Override
  public void unbind() {
    SignUp target = this.target;
    // A second unbind finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfile = null;
    target.std_name = null;
    target.std_class = null;
    target.std_section = null;
    target.father_name = null;
    target.addr = null;
    target.mob = null;
  }
}
