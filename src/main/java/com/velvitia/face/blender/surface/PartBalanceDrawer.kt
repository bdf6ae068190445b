/*
 * Blends a warped face mesh with a target mesh and lets the eyes, nose and mouth each take their
 * own opacity. setMorphInfo must run first: it renders the target mesh into maskBitmap, computes
 * landmark points and cuts each feature out of maskBitmap into its own PartialImageData, leaving
 * holes in the mask. While no morph is active and busy is false, draw shows sourceBitmap and
 * overlays the cut features at their own alpha, with a dashed circle around the selected one. The
 * size property reads and writes the selected feature's opacity as a percentage. commit bakes the
 * result into sourceBitmap and sets busy, which stops the live overlay.
 */
package com.velvitia.face.blender.surface

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import com.velvitia.base.faceinfo.FaceInfo
import com.velvitia.face.blender.util.AppConfig
import com.velvitia.face.blender.util.EditCallback
import com.velvitia.face.blender.util.FaceMesh
import com.velvitia.face.blender.util.FaceParams

class PartBalanceDrawer(host:View?,
                        matrix: Matrix?,
                        bitmap: Bitmap?, callback: EditCallback?) :
        BaseTransformTool(host, matrix, bitmap, callback) {

    /**
     * Gets its alpha and colour filter in setMorphInfo and composites maskBitmap onto
     * sourceBitmap.
     */
    var bitmapPaint: Paint = Paint()
    /**
     * Target mesh rendered at sourceBitmap's size in morph space; rebuildParts erases the features
     * from it.
     */
    var maskBitmap: Bitmap? = null
    /**
     * Read by 1-based landmark index, so index n is element n-1.
     */
    var landmarks: ArrayList<PointF>? = null

    val tag = " [ PartBalanceDrawer ] "

    var leftEye: PartialImageData? = null
    var rightEye: PartialImageData? = null
    var nose: PartialImageData? = null
    var mouth: PartialImageData? = null

    /**
     * Set by commit and reset and cleared only by setMorphInfo; while true, draw shows only
     * sourceBitmap.
     */
    var busy: Boolean = false
    var highlighted: Boolean = false
    /**
     * Filtered paint used only to lift feature pixels out of maskBitmap.
     */
    private val sourcePaint = Paint()
    /**
     * Chooses which part size and the selection circle act on.
     */
    var selectedPart = FacePart.NONE

    var outlinePaint : Paint = Paint()

    /**
     * Parts are composited separately only when at least one differs from the default alpha
     * derived from savedScale; otherwise the plain warp path runs.
     */
    override fun commit() {
        busy = true

        if (isAlphaChanged())
            renderParts()
        else
            drawWarped()
    }

    /**
     * Clears sourceBitmap and draws the source mesh warped toward the target. Unless a morph is
     * running, it also draws the target mesh into maskBitmap and composites that in morph space at
     * bitmapPaint's alpha, without the separate part bitmaps.
     */
    private fun drawWarped() {

        val canvas = Canvas(sourceBitmap)
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        val r = morphFrom
        val h = morphTo
        // A null mesh leaves sourceBitmap cleared.
        val fmeshSrc = r.applyMatrixOffset(h, faceInfo, morphMatrix, h.savedScale) ?: return
        canvas.drawVertices(Canvas.VertexMode.TRIANGLES, fmeshSrc.size, fmeshSrc, 0, r.vertices, 0, null, 0, null, 0, 0, fromPaint)

        if(!morphActive){
            val mesh = h.interpolateVertices(faceInfo, morphMatrix, 1f - h.savedScale)
            // Relies on setMorphInfo having created maskBitmap.
            Canvas(maskBitmap!!).drawVertices(Canvas.VertexMode.TRIANGLES, mesh.size, mesh, 0, h.vertices, 0, null, 0, null, 0, 0, toPaint)

            canvas.run {
                save()
                concat(morphMatrix)
                drawBitmap(maskBitmap!!, 0F, 0F, bitmapPaint)
                restore()
            }
        }

    }

    /**
     * Same base as drawWarped, but keeps maskBitmap with its feature holes and draws each cut part
     * on top at its own alpha, so per-part opacity ends up in sourceBitmap. A missing or recycled
     * mask leaves only the warped source.
     */
    private fun renderParts() {

        val canvas = Canvas(sourceBitmap)
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        val r = morphFrom
        val h = morphTo

        val fmeshSrc = r.applyMatrixOffset(h, faceInfo, morphMatrix, h.savedScale) ?: return
        canvas.drawVertices(Canvas.VertexMode.TRIANGLES, fmeshSrc.size, fmeshSrc, 0, r.vertices, 0, null, 0, null, 0, 0, fromPaint)

        if(!morphActive) {
            val bitmap = maskBitmap ?: return
            if (bitmap.isRecycled) return

            canvas.run {
                val sav = save()
                concat(morphMatrix)
                drawBitmap(bitmap, 0F, 0F, bitmapPaint)
                // Part bounds are in maskBitmap coordinates, so the parts share the morphMatrix
                // concat of the mask.
                leftEye?.draw(canvas)
                rightEye?.draw(canvas)
                nose?.draw(canvas)
                mouth?.draw(canvas)
                restoreToCount(sav)
            }
        }
    }

    /**
     * Redraws the warped source and the current maskBitmap without redrawing the mask mesh and
     * without the cut parts.
     */
    override fun renderPaths() {

        val sbitmap = Canvas(sourceBitmap)
        sbitmap.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        val r = morphFrom
        val h = morphTo
        val fmeshSrc = r.applyMatrixOffset(h, faceInfo, morphMatrix, h.savedScale) ?: return

        sbitmap.drawVertices(Canvas.VertexMode.TRIANGLES, fmeshSrc.size, fmeshSrc, 0, r.vertices, 0, null, 0, null, 0, 0, fromPaint)

        if(!morphActive) {

            val bitmap = maskBitmap ?: return
            if (bitmap.isRecycled) return

            sbitmap.run {
                save()
                concat(morphMatrix)
                drawBitmap(bitmap, 0F, 0F, bitmapPaint)
                restore()
            }
        }
    }

    /**
     * The part fields are nulled as well, so draw and getPart skip them afterwards.
     */
    override fun releaseBitmaps() {
        recycleBitmap(maskBitmap)
        releaseParts()
    }

    fun setHighlightedFlag(isHighlighted : Boolean){
        this.highlighted = isHighlighted
    }

    /**
     * The outer save applies the view matrix and the inner one adds morphMatrix so part bounds
     * match maskBitmap pixels. When highlighted, parts use the alpha set at rebuild time instead
     * of the adjusted one, and the selection circle is hidden.
     */
    override fun draw(canvas: Canvas) {
        val sav = canvas.save()
        canvas.concat(matrix)
        canvas.drawBitmap(sourceBitmap, 0F, 0F, null)

        if(!morphActive && !busy) {
            val sav0 = canvas.save()
            canvas.concat(morphMatrix)
            leftEye?.draw(canvas, highlighted)
            rightEye?.draw(canvas, highlighted)
            nose?.draw(canvas, highlighted)
            mouth?.draw(canvas, highlighted)
            if (!highlighted)
                getPart(selectedPart)?.drawHighlight(outlinePaint, canvas)
            canvas.restoreToCount(sav0)
        }

        canvas.restoreToCount(sav)
    }

    /**
     * Sets busy so draw stops overlaying parts, then redraws the plain warp without per-part
     * opacity.
     */
    override fun reset() {
        busy = true
        drawWarped()
    }

    /**
     * Reports 50 when no part is selected, and the setter then does nothing. For example, setting
     * 40 stores (255*40/100).toInt() = 102, which reads back as (102*100/255).toInt() = 40.
     */
    override var size: Int
        get() {
            return getPart(selectedPart)?.alphaPercent ?: 50
        }
        set(size) {
            getPart(selectedPart)?.let{
                val alpha = (255f * size / 100f).toInt()
                it.alpha = alpha
            }
        }

    fun setSelectedPartChecked(pno: FacePart){
        selectedPart = pno
    }

    /**
     * Clears busy, replaces maskBitmap with a fresh one at sourceBitmap's size and recuts all
     * parts. Alpha is 255 times savedScale capped at 255, e.g. savedScale 0.6 gives 153; that
     * value seeds bitmapPaint and every part.
     */
    override fun setMorphInfo(faceFrom: FaceMesh?, faceTo: FaceMesh?, matrix: Matrix?, pfol: Paint?, pnew: Paint?, initialface: FaceInfo?, increase: Boolean, params: FaceParams?) {

        super.setMorphInfo(faceFrom, faceTo, matrix, pfol, pnew, initialface, increase, params)

        busy = false
        val alpha = Math.min((255 * morphTo.savedScale).toInt(), 255)

        bitmapPaint.run {
            reset()
            setAlpha(alpha)
            isFilterBitmap = true
            colorFilter = createColorFilter()
        }

        sourcePaint.run { reset(); isFilterBitmap = true; colorFilter = createColorFilter() }

        recycleBitmap(maskBitmap)
        maskBitmap = Bitmap.createBitmap( sourceBitmap.width, sourceBitmap.height,  Bitmap.Config.ARGB_8888)

        val mesh = morphTo.interpolateVertices(faceInfo, morphMatrix, 1f - morphTo.savedScale)
        Canvas(maskBitmap!!).drawVertices(Canvas.VertexMode.TRIANGLES, mesh.size, mesh, 0, morphTo.vertices, 0, null, 0, null, 0, 0, toPaint)

        // Uses the same interpolation factor as the mask mesh, so the points line up with
        // maskBitmap pixels.
        landmarks = morphTo.interpolatePoints(faceInfo, morphMatrix, 1f - morphTo.savedScale)

        // Dashed stroke, 15 on and 15 off, for the selection circle.
        val effect = DashPathEffect(floatArrayOf(15f, 15f), 0f)
        outlinePaint.apply {
            pathEffect = effect
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = 6f
            setAlpha(140)
        }

        rebuildParts(alpha)
    }

    /**
     * Each list names the 1-based landmarks outlining one feature, in path order. Cutting a part
     * also erases its area from maskBitmap, which setMorphInfo recreates just before calling this.
     */
    fun rebuildParts(alpha : Int){
        val bitmap = maskBitmap ?: return
        if(landmarks == null) return
        if (bitmap.isRecycled) return
        releaseParts()

        leftEye = createPart(31,32,33,34,35,36,37,38)
        rightEye = createPart(41,42,43,44,45,46,47,48)
        nose = createPart(49,50,55,54,53,52,51)
        mouth = createPart(58,59,60,61,62,69,70,71,72,73,56,57)

        leftEye?.setAllAlpha(alpha)
        rightEye?.setAllAlpha(alpha)
        nose?.setAllAlpha(alpha)
        mouth?.setAllAlpha(alpha)
    }

    /**
     * Returns null when the bounds have zero width or height or the outline has fewer than two
     * points, so that part is not shown.
     */
    private fun createPart(vararg indice: Int) : PartialImageData? {
        val bounds = computeBounds(*indice)
        if(bounds.width() == 0f || bounds.height() == 0f) return null
        val bmp = cropPartBitmap(bounds, *indice) ?: return null
        return PartialImageData(bmp, bounds)
    }

    /**
     * Bounds start inverted, with left at the bitmap width and right at 0, so the first landmark
     * sets both min and max. The box then grows by 1.22 around its centre, e.g. 100x50 becomes
     * 122x61, and is clamped to the bitmap. A missing or recycled mask or missing landmarks give
     * an empty rect, which createPart rejects.
     */
    private fun computeBounds(vararg indice: Int): RectF {
        val dummy = RectF(0f, 0f, 0f, 0f)
        val bitmap = maskBitmap ?: return dummy
        val landmarks = landmarks ?: return dummy

        if (bitmap.isRecycled) return dummy

        dummy.set(bitmap.width.toFloat(), bitmap.height.toFloat(), 0f, 0f)// left, top, right, bottom
        for (idx in indice) {
            val position = landmarks[idx - 1]
            if (position.x < dummy.left)
                dummy.left = position.x //  left
            if (position.x > dummy.right)
                dummy.right = position.x //  right
            if (position.y < dummy.top)
                dummy.top = position.y //  top
            if (position.y > dummy.bottom)
                dummy.bottom = position.y // bottom
        }

        val center = PointF(dummy.centerX(), dummy.centerY())
        val w = dummy.width()
        val h = dummy.height()
        val sensitivity = 1.22f

        dummy.set(center.x - w/2f * sensitivity,
                center.y - h/2f * sensitivity,
                center.x + w/2f * sensitivity,
                center.y + h/2f * sensitivity)

        // clamp the enlarged bounds to the bitmap
        if( dummy.left < 0 )
            dummy.left = 0f

        if( dummy.top < 0 )
            dummy.top = 0f

        if( dummy.left > bitmap.width )
            dummy.left = bitmap.width - 1f

        if( dummy.top > bitmap.height )
            dummy.top = bitmap.height - 1f

        if( dummy.right > bitmap.width )
            dummy.right = bitmap.width.toFloat()

        if( dummy.bottom> bitmap.height )
            dummy.bottom = bitmap.height.toFloat()

        if( dummy.right < 0 )
            dummy.right = 0f

        if( dummy.bottom < 0 )
            dummy.bottom = 0f

        return dummy
    }

    /**
     * Fills the feature polygon in white in a buffer sized to the bounds, softens its edge with
     * borderSmooth, copies the matching region of maskBitmap through sourcePaint and keeps only
     * masked pixels with DST_IN. The same soft mask is then erased from maskBitmap with DST_OUT,
     * so the part and the remaining mask split the region along the soft edge.
     */
    private fun cropPartBitmap(bounds: RectF, vararg indice: Int): Bitmap? {
        val bitmap = maskBitmap ?: return null
        val landmarks = landmarks ?: return null

        val path = buildPath(landmarks, PointF(bounds.left, bounds.top), *indice) ?: return null
        // Width and height are truncated to Int, so fractional bounds lose part of a pixel at the
        // right and bottom.
        val buffer = Bitmap.createBitmap(bounds.width().toInt(), bounds.height().toInt(),  Bitmap.Config.ARGB_8888)
        val maskCanvas = Canvas(buffer)
        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        val maskPainter = Paint().apply {
            style = Paint.Style.FILL
            color = Color.WHITE
        }

        maskCanvas.drawPath(path, maskPainter)
        val kernelSize = computeKernelSize(buffer)
        AppConfig.processor.borderSmooth(buffer, 0, computeKernelSize(buffer))
        val result = Bitmap.createBitmap(bounds.width().toInt(), bounds.height().toInt(),  Bitmap.Config.ARGB_8888)
        val resultCanvas = Canvas(result)
        // The negative offset puts the bounds' top-left corner of maskBitmap at the buffer's
        // origin.
        resultCanvas.drawBitmap(bitmap, -bounds.left, -bounds.top, sourcePaint)

        // keep only the masked region in the result
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }

        resultCanvas.drawBitmap(buffer, 0F, 0F, paint)
        paint.xfermode = null
        // cut the masked region out of the source bitmap
        val paint2 = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        }

        Canvas(maskBitmap!!).drawBitmap(buffer, bounds.left, bounds.top, paint2)

        paint2.xfermode = null
        buffer.recycle()
        return result
    }

    /**
     * Points are shifted by offset so the polygon is local to the crop buffer.
     */
    private fun buildPath(landmarks: ArrayList<PointF>, offset:PointF, vararg indice: Int): Path? {
        val path = Path().apply {
            fillType = Path.FillType.EVEN_ODD
        }

        if(indice.size < 2) return null
        landmarks[indice[0]-1].let { point ->
            path.moveTo(point.x-offset.x, point.y-offset.y)
        }

        for(i in 1 until indice.size)
        landmarks[indice[i]-1].let { point ->
            path.lineTo(point.x-offset.x, point.y-offset.y)
        }
        path.close()
        return path
    }

    /**
     * The kernel is a tenth of the mean side, forced odd. For example, 122x80 gives 101/10 = 10.1,
     * truncated to 10 and returned as 11.
     */
    private fun computeKernelSize(buffer: Bitmap): Int {
        val rate = 10f
        val rad = (buffer.width + buffer.height)/2f/rate
        val k = rad.toInt()
        return if(k % 2 == 0) k + 1 else k
    }

    private fun releaseParts() {
        releasePart(leftEye) ; leftEye = null
        releasePart(rightEye) ;rightEye = null
        releasePart(nose) ; nose = null
        releasePart(mouth); mouth = null
    }

    /**
     * The bitmap is nulled after recycling, so a later draw of this part draws nothing.
     */
    private fun releasePart(part : PartialImageData?) {
        if(part == null) return
        part.bitmap?.let {
            if(!it.isRecycled)
                it.recycle()
        }
        part.bitmap = null
    }

    /**
     * Returns true when any existing part's alpha differs from 255 times savedScale; missing parts
     * count as unchanged.
     */
    private fun isAlphaChanged(): Boolean {
        val defAlpha = (255 * morphTo.savedScale).toInt()
        val leftAlpha = leftEye?.alpha ?: defAlpha
        val rightAlpha = rightEye?.alpha ?: defAlpha
        val noseAlpha = nose?.alpha ?: defAlpha
        val mouthAlpha = mouth?.alpha ?: defAlpha
        return defAlpha != leftAlpha ||
                defAlpha != rightAlpha ||
                defAlpha != noseAlpha ||
                defAlpha != mouthAlpha
    }

    /**
     * NONE maps to null, so size and the selection circle fall back when nothing is selected.
     */
    private fun getPart(pno: FacePart): PartialImageData? {
        return when(pno){
            FacePart.LEYE -> leftEye
            FacePart.REYE -> rightEye
            FacePart.NOSE -> nose
            FacePart.MOUTH -> mouth
            FacePart.NONE -> null
        }
    }

    /**
     * Holds one cut-out feature bitmap and the rectangle where it sits in maskBitmap coordinates.
     * alpha is the adjustable opacity, highlightAlpha only changes through setAllAlpha, and draw
     * picks one of them.
     */
    class PartialImageData(bmp: Bitmap?, rect : RectF){
        var bitmap: Bitmap? = bmp
        private var highlightAlpha: Int = 255

        var alpha: Int = 0xFF

        var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val tag = " [ PartialImageData ] "

        /**
         * Bounds are copied by value, so later changes to the caller's RectF don't move the part.
         */
        var bounds: RectF = RectF(0f, 0f, 0f, 0f)
        init {
            bounds.set(rect)
        }

        /**
         * Truncates, e.g. alpha 128 gives 50.
         */
        val alphaPercent:Int
            get() = (alpha * 100f / 255f).toInt()

        fun setBaseAlpha(value: Int){
            alpha = value
        }

        fun setAllAlpha(value: Int){
            highlightAlpha = value
            alpha = value
        }

        fun draw(canvas: Canvas, isHighlighted: Boolean = false){
            bitmap?.let {
                paint.alpha = if(isHighlighted) highlightAlpha else alpha
                canvas.drawBitmap(it, bounds.left, bounds.top, paint)
            }
        }

        fun drawHighlight(paint: Paint, canvas: Canvas){

            val center = PointF(bounds.centerX(), bounds.centerY())

            // Radius is 0.95 of the larger side, so the circle reaches past the bounds on every
            // side.
            canvas.drawCircle(center.x, center.y, Math.max(bounds.width(), bounds.height()) * 0.95f, paint)
        }
    }

}
