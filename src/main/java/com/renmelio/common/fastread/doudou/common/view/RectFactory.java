package com.renmelio.common.fastread.doudou.common.view;

import android.graphics.Rect;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.bytedance.bdtracker.wq;

@wq(
   a = {1, 1, 11},
   b = "\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002",
   c = {"<anonymous>", "Landroid/graphics/Rect;", "invoke"}
)
final class RectFactory extends Lambda<Rect> implements Function0<Rect> {
   public static final RectFactory INSTANCE = new RectFactory();

   @Override
   public final Rect invoke() {
      return new Rect();
   }

   RectFactory() {
      super(0);
   }
}
