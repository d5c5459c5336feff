/*
 * Immediate-mode drawing helpers over one shared Canvas and Paint. Setters such as setPaintColor,
 * setOutline, setStroke, setShadow and setTextSize write static style fields, and each draw call
 * reads them and reconfigures the paint. Callers therefore set the style first and then draw, and
 * canvas must be assigned before any draw. Sizes are scaled by densityScale and rounded, and
 * colours pass through applyAlpha, so alphaScale fades everything drawn later.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

/** Static drawing primitives on a shared Canvas and Paint. */
public class CanvasRenderer {
  public static int valueD = 12;
  public static int frameIndex = 0;
  public static String message;
  public static String notice;
  public static int columnSpacing = 220;
  public static int valueN = 218;
  public static int valueO = 680;
  public static int valueP = 120;
  public static int adWidth;
  public static int adHeight;
  public static int gap;
  public static int stateId = -1;
  public static boolean stageLocked = false;
  public static long stageStart = 0L;
  public static int valueL = 5;
  public static long noticeUntil = 0L;
  public static int effectId;
  public static int flashMode;
  public static int flashCard;
  public static int cardShown;
  // Board colour behind the cards and tables: dark green felt
  public static int backgroundColor = 0xFF0B5D2A;
  /**
   * Colours per suit index: clubs, diamonds, hearts, spades.
   */
  public static final int[] SUIT_COLORS = {Color.BLACK, Color.RED, Color.RED, Color.BLACK};

  /**
   * Holds the visible characters of drawMarkedText, which fills at most 256 of them.
   */
  public static final char[] charBuffer = new char[258];
  public static Point screenSize = new Point();
  public static Point canvasSize = new Point();
  public static Point center = new Point();
  public static Paint paint = new Paint();
  public static Rect textBounds = new Rect();
  public static RectF roundRect = new RectF();
  public static Canvas canvas;
  public static Bitmap bitmap;
  public static float scale = 1.0f;
  public static float uiScale = 1.0f;
  public static float densityScale = 1.0f;
  public static float strokeWidth = 1.0f;
  public static int shadowDx = 0;
  public static int shadowDy = 0;
  public static int shadowColor = -15790321;
  public static int outlineWidth = 0;
  public static int outlineColor = Color.CYAN;
  public static int outerWidth = 0;
  public static int outerColor = Color.MAGENTA;
  public static int fillColor = Color.WHITE;
  public static Typeface sansBold;
  public static Typeface condensed;
  public static DashPathEffect dashEffect;
  public static float alphaScale = 1.0f;
  public static Bitmap[] cardBitmaps;
  public static Rect[] regions;

  /**
   * index must be in range of cardBitmaps; the bitmap is drawn with the shared paint.
   */
  public static void drawSprite(int index, float x, float y) {
    canvas.drawBitmap(cardBitmaps[index], x, y, paint);
  }

  public static void fillRect(float left, float top, float right, float bottom) {
    paint.setColor(fillColor);
    paint.setStrokeWidth(strokeWidth);
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRect(left, top, right, bottom, paint);
  }

  public static void drawRoundRect(int left, int top, int right, int bottom, int rx, int ry, boolean fill) {
    paint.setColor(fillColor);
    paint.setStrokeWidth(strokeWidth);
    paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
    roundRect.left = left;
    roundRect.top = top;
    roundRect.right = right;
    roundRect.bottom = bottom;
    canvas.drawRoundRect(roundRect, rx, ry, paint);
  }

  public static void drawTextAligned(float x, float y, int xAlign, int yAlign, String text) {
    // A negative xAlign anchors the left edge at x, zero anchors the centre and a positive value
    // anchors the right edge.
    paint.setTextAlign(xAlign < 0 ? Paint.Align.LEFT : (xAlign == 0) ? Paint.Align.CENTER : Paint.Align.RIGHT);
    paint.getTextBounds(text, 0, text.length(), textBounds);
    // y is the baseline unless adjusted. For centring: bounds from -20 to 0 give a centerY of -10,
    // so y moves down 10 and the glyph middle sits on y. A positive yAlign lifts the baseline by
    // the full text height.
    if (yAlign == 0) {
      y -= textBounds.centerY();
    } else if (yAlign > 0) {
      y -= textBounds.height();
    }
    // When a shadow offset is set, the same outer, outline and fill passes are first drawn in
    // shadowColor, so the shadow has the full outlined shape.
    if (shadowDx > 0 || shadowDy > 0) {
      paint.setColor(shadowColor);
      paint.setStyle(Paint.Style.STROKE);
      if (outerWidth > 0) {
        // The outer ring is stroked at outer plus outline width so that it shows beyond the
        // outline drawn on top of it.
        paint.setStrokeWidth(outerWidth + outlineWidth);
        canvas.drawText(text, x, y, paint);
      }
      if (outlineWidth > 0) {
        paint.setStrokeWidth(outlineWidth);
        canvas.drawText(text, x, y, paint);
      }
      paint.setStyle(Paint.Style.FILL);
      canvas.drawText(text, x, y, paint);
    }
    if (outerWidth > 0) {
      paint.setColor(outerColor);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(outerWidth + outlineWidth);
      canvas.drawText(text, x, y, paint);
    }
    if (outlineWidth > 0) {
      paint.setColor(outlineColor);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(outlineWidth);
      canvas.drawText(text, x, y, paint);
    }
    paint.setColor(fillColor);
    paint.setStyle(Paint.Style.FILL);
    canvas.drawText(text, x, y, paint);
  }

  public static void drawTextShadowed(int x, int y, int xAlign, int yAlign, String text) {
    drawTextAligned(x, y, xAlign, yAlign, text);
  }

  public static int applyAlpha(int color) {
    // Only the alpha byte is scaled: 0x80FF0000 with alphaScale 0.5 keeps FF0000 and gets alpha
    // round(128 × 0.5) = 64, giving 0x40FF0000.
    return (color & 0xFFFFFF) | (Math.round(((color >> 24) & 0xFF) * alphaScale) << 24);
  }

  /** Draws text with inline ^#RRGGBB color markers and ^~# color reset tags. */
  public static void drawMarkedText(float x, float y, int xAlign, int yAlign, String text) {
    // The first pass copies the visible characters into charBuffer so the whole line can be
    // measured for alignment. The second pass then draws each run between markers in its own
    // colour.
    int len = text.length();
    int charCount = 0;
    int i = 0;
    while (i < len && charCount < 256) {
      // A caret also consumes the next character. After # six more hex digits are skipped, after ~
      // one more, and any other character after a caret is dropped.
      if (text.charAt(i) == '^') {
        if (++i >= len) break;
        int skip = 0;
        if (text.charAt(i) == '#') {
          skip = 6;
        } else if (text.charAt(i) == '~') {
          skip = 1;
        }
        i += skip;
      } else {
        charBuffer[charCount] = text.charAt(i);
        ++charCount;
      }
      i++;
    }
    paint.setTextAlign(Paint.Align.LEFT);
    int textWidth = (int) (paint.measureText(charBuffer, 0, charCount) + 0.5f);
    if (xAlign == 0) {
      x -= textWidth / 2;
    } else if (xAlign > 0) {
      x -= textWidth;
    }
    paint.getTextBounds(charBuffer, 0, charCount, textBounds);
    if (yAlign == 0) {
      y -= textBounds.centerY();
    } else if (yAlign > 0) {
      y -= textBounds.height();
    }
    int savedColor = fillColor;
    int pos = 0;
    int start = 0;
    // Example: "Bet ^#FF0000100^~# now" draws "Bet " in the current colour, "100" in red with the
    // entry alpha and " now" in the saved colour; x advances by each run's measured width.
    for (int j = 0; j <= len && pos <= charCount; j++) {
      boolean stop = j >= len;
      if (stop || text.charAt(j) == '^') {
        if (pos > start) {
          String segment = new String(charBuffer, start, pos - start);
          drawTextAligned(x, y, -1, -1, segment);
          x += paint.measureText(charBuffer, start, pos - start);
          start = pos;
        }
        if (stop) break;
        j++;
        if (j >= len) break;
        if (text.charAt(j) == '#') {
          int end = j + 7;
          // A colour marker that is not followed by at least one more character stops drawing at
          // that point.
          if (end >= len) break;
          int hexVal = Integer.parseInt(text.substring(j + 1, end), 16);
          // The new colour keeps the alpha byte of the colour in force at entry and takes its RGB
          // from the six digits.
          fillColor = savedColor & 0xFF000000;
          fillColor |= hexVal;
          j += 6;
          start = pos;
        } else if (text.charAt(j) == '~') {
          j++;
          if (j >= len) break;
          if (text.charAt(j) == '#') {
            fillColor = savedColor;
          }
        }
      } else {
        pos++;
      }
    }
    fillColor = savedColor;
  }

  public static void setPaintColor(int color) {
    fillColor = applyAlpha(color);
  }

  public static void setStrokeStyle(int capStyle, int joinStyle, int pathStyle) {
    // Codes: cap 0 is butt, 1 round, anything else square; join 0 is bevel, 1 miter, anything else
    // round; path 0 removes any effect, and any other value uses dashEffect.
    paint.setStrokeCap((capStyle == 0) ? Paint.Cap.BUTT : (capStyle == 1 ? Paint.Cap.ROUND : Paint.Cap.SQUARE));
    paint.setStrokeJoin((joinStyle == 0) ? Paint.Join.BEVEL : (joinStyle == 1 ? Paint.Join.MITER : Paint.Join.ROUND));
    paint.setPathEffect((pathStyle == 0) ? null : dashEffect);
  }

  public static void setStrokeWidth(int width) {
    // Scales by densityScale and rounds half up: width 2 at density 2.75 gives 5.5 + 0.5, so 6.
    strokeWidth = (int) (width * densityScale + 0.5f);
  }

  public static void setTypeface(Typeface face, int size, boolean bold) {
    int style = bold ? Typeface.BOLD : Typeface.NORMAL;
    paint.setTypeface(Typeface.create(face, style));
    setTextSize(size);
  }

  public static void setOutline(int width, int color) {
    outlineWidth = (int) (width * densityScale + 0.5f);
    outlineColor = applyAlpha(color);
  }

  /**
   * Sets a paint shadow with blur radius width + dist and offset (width, dist). drawTextAligned
   * also adds its shadow passes whenever either value is positive.
   */
  public static void setShadow(int width, int dist) {
    shadowDx = width;
    shadowDy = dist;
    shadowColor = -1356914913;
    paint.setShadowLayer(width + dist, width, dist, shadowColor);
  }

  public static void setStroke(int width, int color) {
    outerWidth = (int) (width * densityScale + 0.5f);
    outerColor = applyAlpha(color);
  }

  public static void setTextSize(int size) {
    // Text size is scaled the same way: size 15 at density 1.5 gives 22.5, rounded to 23.
    paint.setTextSize((int) (size * densityScale + 0.5f));
  }

  /** Fills nested rectangles in brightening shades of grey. */
  public static void drawGlow(Rect rc) {
    // Each step insets one pixel on every side and lightens the grey: the levels run 5, 55, 105,
    // 155, 205, 255, with blue raised in the middle steps, such as 111 at step 2. setPaintColor
    // also applies alphaScale.
    for (int i = 0; i < 6; i++) {
      int c = 5 + i * 0x32;
      setPaintColor(0xFF000000 | (c << 16) | (c << 8) | (c + (5 - i) * i));
      fillRect(rc.left + i, rc.top + i, rc.right - i, rc.bottom - i);
    }
  }

  /**
   * Indexes 0 to 12 run from two up to ace.
   */
  public static final String[] RANK_LABELS = {
      "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A"
  };
}
