package com.quaviren.tpstudent.trackmybus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

public class SignUp_ViewBinding implements Unbinder {
  private SignUp target;

  public SignUp_ViewBinding(SignUp target, View source) {
    this.target = target;

    target.imgProfile = butterknife.a.b_2.a(source, R.id.img_profile, "field 'imgProfile'", ImageView.class);
    target.std_name = butterknife.a.b_2.a(source, R.id.editTextStudentName, "field 'std_name'", TextView.class);
    target.std_class = butterknife.a.b_2.a(source, R.id.editTextClass, "field 'std_class'", TextView.class);
    target.std_section = butterknife.a.b_2.a(source, R.id.editTextSection, "field 'std_section'", TextView.class);
    target.father_name = butterknife.a.b_2.a(source, R.id.editTextFatherName, "field 'father_name'", TextView.class);
    target.addr = butterknife.a.b_2.a(source, R.id.editTextAddress, "field 'addr'", EditText.class);
    target.mob = butterknife.a.b_2.a(source, R.id.editTextMobileNo, "field 'mob'", EditText.class);
  }

}
