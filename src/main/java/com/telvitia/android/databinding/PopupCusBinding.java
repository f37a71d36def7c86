/*
 * Data-binding class for the popup_cus layout. It exposes the layout's three text buttons, its
 * order input field and its two text views as final fields. The inflate overloads inflate the
 * layout, with or without a parent, while bind wraps a view tree that is already inflated. Each
 * overload without a component argument calls the deprecated variant, passing DataBindingUtil's
 * default component.
 */
package com.telvitia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.libizo.CustomEditText;
import com.telvitia.android.R;

public abstract class PopupCusBinding extends ViewDataBinding {
  @NonNull
  public final TextView btncountinue;

  @NonNull
  public final TextView btndec;

  @NonNull
  public final TextView btndisable;

  @NonNull
  public final CustomEditText ltOrderInput;

  @NonNull
  public final TextView popText;

  @NonNull
  public final TextView popTextIntro;

  /**
   * The views are resolved before this constructor runs and are stored once, so each field refers
   * to the same view for the binding's whole life.
   */
  protected PopupCusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btncountinue, TextView btndec, TextView btndisable, CustomEditText ltOrderInput,
      TextView popText, TextView popTextIntro) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btncountinue = btncountinue;
    this.btndec = btndec;
    this.btndisable = btndisable;
    this.ltOrderInput = ltOrderInput;
    this.popText = popText;
    this.popTextIntro = popTextIntro;
  }

  @NonNull
  public static PopupCusBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PopupCusBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // not added to it.
    return ViewDataBinding.<PopupCusBinding>inflateInternal(inflater, R.layout.popup_cus, root, attachToRoot, component);
  }

  @NonNull
  public static PopupCusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PopupCusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no layout parameters from a container, and the caller
    // must attach it.
    return ViewDataBinding.<PopupCusBinding>inflateInternal(inflater, R.layout.popup_cus, null, false, component);
  }

  @NonNull
  public static PopupCusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PopupCusBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated popup_cus layout, because the layout ID is checked
    // when the binding is created.
    return (PopupCusBinding)bind(component, view, R.layout.popup_cus);
  }
}
