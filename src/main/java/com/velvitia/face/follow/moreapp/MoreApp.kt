/*
 * Builds "more apps" promotion views inside a LinearLayout the caller supplies, in one of three
 * layouts: a three-column grid of inflated tiles, a three-column grid built in code with equal
 * weights, or a vertical list of title-and-banner cards. Each grid tile gets a rounded background
 * colored by its list index, and a click that tells the optional listener first and then opens the
 * item's link. Images go through loadImage, which builds a Glide bitmap request based on shape,
 * adds a per-day cache signature and delivers the result to ImageTarget. ImageTarget may redraw
 * the bitmap with shapeBitmap and wraps it in a RoundedBitmapDrawable. shape, borderWidth and
 * borderColor are read while images load and arrive, so set them before calling any add method.
 */
package com.velvitia.face.follow.moreapp

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.util.StateSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.signature.ObjectKey
import com.velvitia.base.moreapp.MoreAppItem
import com.velvitia.base.util.DensityUtil
import com.velvitia.face.blender.R
import com.velvitia.face.blender.util.MarketLinks

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.min

/**
 * activity supplies the display density in addList and is the host for opening store links;
 * context creates the views and converts dp values to pixels.
 */
class MoreApp(var activity: Activity, private var context: Context) {
    /**
     * Expected to be one of the SHAPE_ constants. Any other value gets no Glide transform and the
     * non-circle branch of shapeBitmap, so it behaves like SHAPE_RECT.
     */
    var shape: Int = 0
    var listener: OnMoreAppClickListener? = null
    /**
     * Any value above 0 makes ImageTarget redraw each loaded bitmap through shapeBitmap, and the
     * value is used there in raw pixels. The default of 1 means that redraw happens unless the
     * caller sets 0 or less.
     */
    var borderWidth = 1f
    /**
     * Only drawn when shape is SHAPE_CIRCLE, because shapeBitmap strokes a border only in that
     * case.
     */
    var borderColor = Color.WHITE

    interface OnMoreAppClickListener {
        fun onItemClick(source: String?, title: String?, link: String?)
    }

    val logTag = " [ MoreApp ] "

    companion object {

        /**
         * Passed as the source argument of every onItemClick call made by this class.
         */
        const val SOURCE = "moreapp"

        const val SHAPE_RECT = 0
        const val SHAPE_CIRCLE = 1
        const val SHAPE_ROUNDED = 2
    }


    /**
     * Sets all three style fields in one call, after the primary constructor has run.
     */
    constructor(activity: Activity, context: Context, shape: Int, borderColor: Int, borderWidth: Float) : this(
        activity,
        context
    ) {
        this.shape = shape
        this.borderColor = borderColor
        this.borderWidth = borderWidth
    }

    fun bindListener(listener: OnMoreAppClickListener?) {
        this.listener = listener
    }


    /**
     * A null URL returns early, so the ImageView keeps whatever drawable it already had.
     */
    private fun showImage(imageUrl: String?, imageView: ImageView) {
        if (imageUrl == null) return

        imageView.loadImage(imageUrl)
    }


    /**
     * Gives a tile two backgrounds with 6dp rounded corners: the fill color normally and a more
     * transparent version of it while pressed. For example, alpha 0xdd (221) becomes (221 ×
     * 0.7).toInt() = 154.
     */
    private fun setItemBackground(layoutItem: LinearLayout, fillColor: Int) {
        if (context == null) return

        val gdDefault = GradientDrawable()
        gdDefault.setColor(fillColor)
        gdDefault.cornerRadius = DensityUtil.dpToPx(context, 6).toFloat()

        // pressed state uses the same color with reduced alpha
        val color = Color.argb(
            (Color.alpha(fillColor) * 0.7f).toInt(),
            Color.red(fillColor),
            Color.green(fillColor),
            Color.blue(fillColor)
        )

        val gdPressed = GradientDrawable()
        gdPressed.setColor(color)
        gdPressed.cornerRadius = DensityUtil.dpToPx(context, 6).toFloat()

        val states = StateListDrawable()
        // StateListDrawable uses the first state that matches. WILD_CARD matches every state, so
        // the pressed entry must be added first or it would never show.
        states.addState(intArrayOf(android.R.attr.state_pressed), gdPressed)
        states.addState(StateSet.WILD_CARD, gdDefault)

        layoutItem.background = states

    }


    /**
     * A null link is ignored; otherwise the string is parsed into a Uri and passed to MarketLinks
     * together with activity.
     */
    private fun openLink(link: String?) {
        if (activity == null) return
        if (link == null) return

        val uri = Uri.parse(link)
        MarketLinks.openStoreLink(activity!!, uri)

    }


    @JvmOverloads
    fun addGridItems(
        layoutInflater: LayoutInflater,
        linRoot: LinearLayout,
        listMore: List<MoreAppItem>,
        textSize: Int = -1,
        applyTextColor: Boolean = false,
        textColor: Int = -1
    ) {
        // Together with the check below, this gives the ceiling of size / 3: 7 items give 2 + 1 =
        // 3 rows, 6 items give 2, and an empty list adds no rows.
        var rowCount = listMore.size / 3
        val padding = DensityUtil.dpToPx(context, 7)

        // Six colors cycled by item index, not by row or column, so item 7 gets colors[7 % 6] =
        // colors[1].
        val colors = ArrayList<Int>()
        colors.add(Color.parseColor("#ddf0647b"))
        colors.add(Color.parseColor("#dd87ddfe"))
        colors.add(Color.parseColor("#ddfdd385"))
        colors.add(Color.parseColor("#dd4b46a6"))
        colors.add(Color.parseColor("#dd4ed0c0"))
        colors.add(Color.parseColor("#dd3162a2"))

        if (listMore.size % 3 != 0) {
            rowCount++
        }

        for (i in 0 until rowCount) {
            val linRow =
                LinearLayout(ContextThemeWrapper(context, R.style.AppTheme))
            val layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            linRow.layoutParams = layoutParams
            linRow.orientation = LinearLayout.HORIZONTAL

            // Every row always gets three inflated views. Slots past the end of the list keep the
            // layout's default look and have no click handler, which keeps the columns aligned.
            for (j in 0 until 3) {
                val index = i * 3 + j

                val layoutItem =
                    layoutInflater.inflate(R.layout.list_item_moreapp, linRow, false)

                if (index < listMore.size) {

                    val item = listMore[index]

                    val imgColor = colors[index % colors.size]
                    // Requires the root of list_item_moreapp to be a LinearLayout; any other root
                    // type fails this cast.
                    setItemBackground(layoutItem as LinearLayout, imgColor)

                    // The listener is told before the link opens, and listener can be null.
                    layoutItem.setOnClickListener {
                        listener?.onItemClick(SOURCE, item.title, item.link)
                        openLink(item.link)
                    }


                    val img = layoutItem.findViewById<ImageView>(R.id.listmoreapp_iv)
                    showImage(item.imageUrl, img)

                    val txt = layoutItem.findViewById<TextView>(R.id.listmoreapp_tv)
                    if (textSize >= 0) {
                        txt.textSize = textSize.toFloat()
                    }
                    if (applyTextColor) {
                        txt.setTextColor(textColor)
                    }
                    // Replaces each "- " with a line break, so "Foo - Bar" becomes "Foo " on one
                    // line and "Bar" on the next. A null title sets null text.
                    txt.text = item.title?.replace("- ", "\n")
                    txt.setShadowLayer(1.6f, 2f, 2f, Color.parseColor("#66444444"))

                }

                linRow.addView(layoutItem)

            }

            linRoot.addView(linRow)
        }


    }


    @JvmOverloads
    fun addWeightedItems(
        linRoot: LinearLayout,
        listMore: List<MoreAppItem>,
        textSize: Int = -1,
        applyTextColor: Boolean = false,
        textColor: Int = -1
    ) {

        // Unlike addGridItems, this always adds one more row: 6 items give 3 rows, the last
        // holding three empty placeholders, and an empty list still adds one empty row.
        val rowCount = listMore.size / 3 + 1
        val padding = DensityUtil.dpToPx(context, 7)

        val colors = ArrayList<Int>()
        colors.add(Color.parseColor("#ddf0647b"))
        colors.add(Color.parseColor("#dd87ddfe"))
        colors.add(Color.parseColor("#ddfdd385"))
        colors.add(Color.parseColor("#dd4b46a6"))
        colors.add(Color.parseColor("#dd4ed0c0"))
        colors.add(Color.parseColor("#dd3162a2"))


        for (i in 0 until rowCount) {
            val linRow =
                LinearLayout(ContextThemeWrapper(context, R.style.AppTheme))
            val layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            linRow.layoutParams = layoutParams
            linRow.orientation = LinearLayout.HORIZONTAL


            for (j in 0 until 3) {
                val index = i * 3 + j

                if (index < listMore.size) {
                    val item = listMore[index]

                    val linItem =
                        LinearLayout(ContextThemeWrapper(context, R.style.AppTheme))
                    // Width 0 with weight 1 splits the row into three equal columns, whether a
                    // slot holds an item or a placeholder.
                    val linParams =
                        LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1.0f
                        )
                    linParams.setMargins(padding, padding, padding, padding)
                    linItem.layoutParams = linParams
                    // These paddings are raw pixels, unlike the dp-converted margins.
                    linItem.setPadding(15, 10, 10, 10)
                    linItem.gravity = Gravity.LEFT
                    linItem.orientation = LinearLayout.VERTICAL


                    val imgColor = colors[index % colors.size]
                    setItemBackground(linItem, imgColor)

                    linItem.isClickable = true
                    linItem.setOnClickListener {
                        listener?.onItemClick(SOURCE, item.title, item.link)
                        openLink(item.link)
                    }


                    val img =
                        ImageView(ContextThemeWrapper(context, R.style.AppTheme))
                    // The icon is a fixed 64dp square, margined above and below by padding.
                    val imgSize = DensityUtil.dpToPx(context, 64)

                    val imgParams = LinearLayout.LayoutParams(imgSize, imgSize)
                    imgParams.setMargins(0, padding, 0, padding)
                    img.layoutParams = imgParams
                    showImage(item.imageUrl, img)


                    val txt =
                        TextView(ContextThemeWrapper(context, R.style.AppTheme))
                    val txtParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    txtParams.setMargins(0, (padding * 1.5f).toInt(), 0, (padding * 1.2f).toInt())
                    txt.layoutParams = txtParams
                    txt.gravity = Gravity.LEFT
                    if (textSize >= 0) {
                        txt.textSize = textSize.toFloat()
                    }
                    if (applyTextColor) {
                        txt.setTextColor(textColor)
                    }
                    txt.setPadding(5, 5, 5, 5)
                    // Setting both to 2 gives every tile the same text height, so tiles in a row
                    // line up whatever the title length.
                    txt.maxLines = 2
                    txt.minLines = 2
                    txt.text = item.title?.replace("- ", "\n")
                    txt.setShadowLayer(1.6f, 2f, 2f, Color.parseColor("#66444444"))


                    linItem.addView(img)
                    linItem.addView(txt)

                    linRow.addView(linItem)
                } else {

                    // The placeholder takes up its third of the row so that short last rows don't
                    // stretch the filled tiles.
                    val linItem =
                        LinearLayout(ContextThemeWrapper(context, R.style.AppTheme))
                    val linParams =
                        LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1.0f
                        )
                    linItem.layoutParams = linParams
                    linItem.setPadding(7, 7, 7, 7)
                    linItem.gravity = Gravity.CENTER
                    linItem.orientation = LinearLayout.VERTICAL

                    linRow.addView(linItem)

                }
            }


            linRoot.addView(linRow)
        }


    }


    /**
     * Adds one full-width card per item, with the title above a banner image, and no alternating
     * colors or weights.
     */
    fun addList(
        linRoot: LinearLayout,
        listMore: List<MoreAppItem>
    ) {

        val aspectRatio = 0.225f

        val deviceDensity = activity!!.resources.displayMetrics.density
        val deviceDpi = deviceDensity * 160
        // density × 160 × 0.225 is then treated as a dp value and converted again. For density
        // 2.0: 2 × 160 = 320, × 0.225 = 72, so the height is dpToPx(context, 72).
        val imgHeight = deviceDpi * aspectRatio
        val linHeight = DensityUtil.dpToPx(context, imgHeight.toInt())
        val linMargin = DensityUtil.dpToPx(context, 5)


        for (item in listMore) {
            val linItem = LinearLayout(context)
            val linParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            linParams.setMargins(0, linMargin, 0, linMargin)
            linItem.layoutParams = linParams
            linItem.orientation = LinearLayout.VERTICAL
            // A fixed dark gray background at alpha 180 behind each card.
            linItem.setBackgroundColor(Color.argb(180, 30, 30, 30))
            linItem.isClickable = true
            linItem.setOnClickListener {
                listener?.onItemClick(SOURCE, item.title, item.link)
                openLink(item.link)
            }

            val txt = TextView(context)
            txt.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            txt.text = item.title

            // Integer half of the 5dp margin, rounded down, used as the title padding.
            val padding = linMargin / 2
            txt.setPadding(padding, padding, padding, padding)
            txt.textSize = 16f

            val img = ImageView(context)
            img.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, linHeight)
            // FIT_XY stretches the banner to fill the full width and the fixed height, ignoring
            // its own aspect ratio.
            img.scaleType = ImageView.ScaleType.FIT_XY
            showImage(item.imageUrl, img)


            linItem.addView(txt)
            linItem.addView(img)

            linRoot.addView(linItem)
        }


    }


    /**
     * Declared as a member extension, so it can only be called with a MoreApp in scope, which is
     * why ImageTarget wraps the call in with(moreApp). The output is border = (strokeWidth ×
     * 2).toInt() pixels larger on each axis. For a 100×80 bitmap with stroke 1, the output is
     * 102×82, cx = 50, cy = 40, cr = 40, and the circle is centered at (51, 41).
     */
    fun Bitmap.shapeBitmap(strokeWidth: Float, strokeColor: Int = -1): Bitmap {

        val dstBmp: Bitmap
        val border = (strokeWidth * 2).toInt()
        val cx = (width / 2).toFloat()
        val cy = (height / 2).toFloat()
        val cr = min((width / 2), (height / 2)).toFloat()


        dstBmp = Bitmap.createBitmap(width + border, height + border, Bitmap.Config.ARGB_8888)

        // rounded bitmap
        val paint = Paint()
        val canvas = Canvas(dstBmp)

        // Starts from fully transparent pixels, so everything outside the mask drawn next stays
        // empty once SRC_IN is applied.
        canvas.drawARGB(0, 0, 0, 0)
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL


        if (shape == SHAPE_CIRCLE) {
            canvas.drawCircle((cx + strokeWidth), (cy + strokeWidth), cr, paint)
        } else {
            val rect = RectF()
            rect.set(0f, 0f, dstBmp.width.toFloat(), dstBmp.height.toFloat())
            // Non-circle shapes get a rounded rectangle covering the whole output, with a corner
            // radius equal to strokeWidth.
            canvas.drawRoundRect(rect, strokeWidth, strokeWidth, paint)
        }

        // SRC_IN keeps source pixels only where the mask was drawn. The source is drawn offset by
        // strokeWidth so it sits inside the added margin.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(this, (0 + strokeWidth), (0 + strokeWidth), paint)
        // Cleared so the border stroke below draws normally and is not clipped again.
        paint.xfermode = null


        // draw border
        if (shape == SHAPE_CIRCLE && strokeWidth > 0) {
            // Only the circle shape gets a border stroke. It uses the same radius as the mask, so
            // the stroke straddles the edge of the clipped image.
            paint.style = Paint.Style.STROKE
            paint.setColor(strokeColor)
            paint.setStrokeWidth(strokeWidth)
            canvas.drawCircle((cx + strokeWidth), (cy + strokeWidth), cr, paint)
        }


        return dstBmp
    }


    /**
     * Keeps the MoreApp so that borderWidth, borderColor and shape are read when Glide delivers
     * the bitmap, not when the request is built.
     */
    private class ImageTarget internal constructor(private val imageView: ImageView, private val moreApp: MoreApp) :
        BitmapImageViewTarget(imageView) {

        protected override fun setResource(resource: Bitmap?) {
            if (resource != null) {

                // Uses the redrawn bitmap only when borderWidth > 0; otherwise it wraps Glide's
                // bitmap unchanged.
                var progressDrawable: RoundedBitmapDrawable? =
                    RoundedBitmapDrawableFactory.create(imageView.resources,
                        if (moreApp.borderWidth > 0)
                            with(moreApp) { resource.shapeBitmap(moreApp.borderWidth, moreApp.borderColor) }
                        else
                            resource
                    )
                // For circles the drawable also clips itself to a circle, on top of Glide's circle
                // crop and any mask from shapeBitmap.
                if (moreApp.shape == SHAPE_CIRCLE) {
                    progressDrawable?.setCircular(true)
                }

                imageView.setImageDrawable(progressDrawable)
            } else {
                // A null result clears the view rather than leaving an older image in place.
                imageView.setImageDrawable(null)
            }
        }
    }


    /**
     * The generic model is passed straight to Glide's load. Inside this extension, this and
     * context refer to the ImageView.
     */
    fun <T> ImageView.loadImage(model: T) {

        var requestBuilder: RequestBuilder<Bitmap>
        requestBuilder = Glide.with(context).asBitmap().load(model)


        // Circle uses Glide's circle crop. Rounded uses a center crop followed by 6-pixel rounded
        // corners. SHAPE_RECT and any other value get no transform.
        when (shape) {
            SHAPE_CIRCLE -> {
                requestBuilder = requestBuilder.apply(RequestOptions.circleCropTransform())
            }

            SHAPE_ROUNDED -> {
                requestBuilder = requestBuilder.apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(6)
                    )
                )
            }
        }


        // the signature changes once a day, so cached images are refreshed daily
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val currentDateTime: String? = sdf.format(Date())
        // Falls back to the number of whole days since the epoch in UTC. The formatted value
        // changes at local midnight in the default time zone.
        val code = currentDateTime ?: ((System.currentTimeMillis()) / (1000 * 60 * 60 * 24)).toString()


        // The signature is part of Glide's cache key, so a new day's key misses the cache and the
        // image is fetched again.
        requestBuilder = requestBuilder.signature(ObjectKey(code))


        // this@MoreApp is needed here because plain this is the ImageView inside this extension.
        requestBuilder.into(ImageTarget(this, this@MoreApp))
    }
}
