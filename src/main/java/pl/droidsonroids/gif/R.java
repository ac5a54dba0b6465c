package pl.droidsonroids.gif;

public final class R {
   private R() {}

   public static final class attr {
      public static final int freezesAnimation = 2130968900;
      public static final int gifSource = 2130968914;
      public static final int isOpaque = 2130968954;

      private attr() {}
   }

   public static final class styleable {
      public static final int GifTextureView_gifSource = 0;
      public static final int GifTextureView_isOpaque = 1;
      public static final int[] GifTextureView = new int[]{2130968914, 2130968954};
      public static final int GifView_freezesAnimation = 0;
      public static final int[] GifView = new int[]{2130968900};

      private styleable() {}
   }
}
