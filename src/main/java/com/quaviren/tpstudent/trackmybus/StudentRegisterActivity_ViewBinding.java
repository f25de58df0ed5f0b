/*
 * Binds StudentRegisterActivity's views by id. The constructor finds each required view in source,
 * casts it and assigns it to the matching field of target, and attaches click listeners to
 * img_profile and img_plus that both call onProfileImageClick. unbind then clears those fields and
 * listeners, and it may run only once per binding.
 */
package com.quaviren.tpstudent.trackmybus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StudentRegisterActivity_ViewBinding implements Unbinder {
  private StudentRegisterActivity target;

  private View imgProfileView;

  private View plusView;

  public StudentRegisterActivity_ViewBinding(final StudentRegisterActivity target, View source) {
    this.target = target;

    View view;
    // The description text names the field and method and is used in the exception that
    // ButterKnife's Utils throws when the id is not found in source.
    view = Utils.findRequiredView(source, R.id.img_profile, "field 'imgProfile' and method 'onProfileImageClick'");
    target.imgProfile = Utils.castView(view, R.id.img_profile, "field 'imgProfile'", ImageView.class);
    imgProfileView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so one tap opens one permission request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileImageClick();
      }
    });
    target.std_name = Utils.findRequiredViewAsType(source, R.id.editTextStudentName, "field 'std_name'", EditText.class);
    target.std_class = Utils.findRequiredViewAsType(source, R.id.editTextClass, "field 'std_class'", EditText.class);
    target.std_section = Utils.findRequiredViewAsType(source, R.id.editTextSection, "field 'std_section'", EditText.class);
    target.father_name = Utils.findRequiredViewAsType(source, R.id.editTextFatherName, "field 'father_name'", EditText.class);
    target.addr = Utils.findRequiredViewAsType(source, R.id.editTextAddress, "field 'addr'", EditText.class);
    target.mob = Utils.findRequiredViewAsType(source, R.id.editTextMobileNo, "field 'mob'", EditText.class);
    // img_plus only gets a click listener and is kept in plusView so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.img_plus, "method 'onProfileImageClick'");
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileImageClick();
      }
    });
  }

  @Override
  public void unbind() {
    StudentRegisterActivity target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfile = null;
    target.std_name = null;
    target.std_class = null;
    target.std_section = null;
    target.father_name = null;
    target.addr = null;
    target.mob = null;

    // Removing the listeners stops both views from keeping the activity reachable through their
    // click handlers after unbinding.
    imgProfileView.setOnClickListener(null);
    imgProfileView = null;
    plusView.setOnClickListener(null);
    plusView = null;
  }
}
