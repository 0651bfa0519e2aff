package com.renmelio.common.fastread.doudou.common.view;

import android.graphics.Rect;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.Lazy;
import kotlin.LazyKt;
import com.bytedance.bdtracker.wq;

@wq(
   a = {1, 1, 11},
   b = "\0\n\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\"\u001b\u0010\0\u001a\u00020\u00018BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0004\u0010\u0005\u001a\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0006",
   c = {"rect", "Landroid/graphics/Rect;", "getRect", "()Landroid/graphics/Rect;", "rect$delegate", "Lkotlin/Lazy;", "common_base_lib_release"}
)
public final class StatusBarLayoutKt {
   static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty)Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(StatusBarLayoutKt.class, "common_base_lib_release"), "rect", "getRect()Landroid/graphics/Rect;"))};
   private static final Lazy rect$delegate = LazyKt.lazy((Function0)RectFactory.INSTANCE);

   static final Rect getRect() {
      Lazy lazyRect = rect$delegate;
      KProperty property = $$delegatedProperties[0];
      return (Rect)lazyRect.getValue();
   }
}
