/*
 * Maps ZXing result points from camera preview coordinates onto the on-screen view, scaling each
 * axis and correcting for rotation and mirroring. The array form applies the single-point form to
 * each point in order.
 */
package com.galtevik;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.zxing.ResultPoint;
import com.galtevik.QRCodeReaderView.Orientation;

public class QRToViewPointTransformer {

    public PointF[] transform(ResultPoint[] centerPoints,
                              boolean isPreviewFlipped, Orientation orientation,
                              Point viewSize, Point cameraPreviewSize) {
        PointF[] transformedPoints = new PointF[centerPoints.length];
        int index = 0;
        for (ResultPoint qrPoint : centerPoints) {
            transformedPoints[index] = transform(qrPoint, isPreviewFlipped,
                    orientation, viewSize, cameraPreviewSize);
            index++;
        }
        return transformedPoints;
    }

    public PointF transform(ResultPoint centerPoint, boolean isPreviewFlipped,
                            Orientation orientation, Point viewSize, Point cameraPreviewSize) {
        float scaleX;
        float scaleY;
        // Stays null for any orientation other than PORTRAIT and LANDSCAPE, and that null is
        // returned.
        PointF transformedPoint = null;
        float previewX = cameraPreviewSize.x;
        float previewY = cameraPreviewSize.y;
        if (orientation == Orientation.PORTRAIT) // camera is rotated 90 degree
        {
            // Preview axes are swapped here. Example: preview 1280x720 in a 720x1280 view gives
            // scales of 1 and 1, so point (100,200) maps to (720-200, 100) = (520,100); when
            // flipped, y becomes 1280-100 = 1180.
            scaleX = (float)viewSize.x / previewY;
            scaleY = (float)viewSize.y / previewX;
            transformedPoint = new PointF((previewY - centerPoint.getY()) * scaleX, centerPoint.getX() * scaleY);
            if (isPreviewFlipped) // the image is mirrored
                transformedPoint.y = viewSize.y - transformedPoint.y;
        } else if (orientation == Orientation.LANDSCAPE) // camera is not rotated
        {
            scaleX = (float)viewSize.x / previewX;
            scaleY = (float)viewSize.y / previewY;
            // Both axes are mirrored. Example: preview 1280x720 in a 1920x1080 view scales by 1.5,
            // so (100,200) maps to (1770,780); a flipped preview turns x back to 150.
            transformedPoint = new PointF(viewSize.x - (centerPoint.getX() * scaleX), viewSize.y - (centerPoint.getY() * scaleY));
            if (isPreviewFlipped)
                transformedPoint.x = viewSize.x - transformedPoint.x;
        }


        return transformedPoint;
    }
}
