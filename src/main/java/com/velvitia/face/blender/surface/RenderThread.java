/*
 * Background loop that locks the surface, lets the Renderer draw, posts the frame, then sleeps to
 * pace frames near 20 ms. setRunning(false) ends the loop after the current pass.
 */
package com.velvitia.face.blender.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

//描画スレッド
public class RenderThread extends Thread {
	volatile boolean running = false;

	SurfaceHolder holder;
	Context context;
	Renderer renderer;

	Canvas canvas;

	public RenderThread(SurfaceHolder holder, Context context, Renderer renderer) {
		this.holder = holder;
		this.context = context;
		this.renderer = renderer;
	}

	void setRunning(boolean running) {
		this.running = running;
	}

	public void run() {
		long startTime = System.currentTimeMillis();
		super.run();
		while (running) {
			canvas = holder.lockCanvas();
			if(canvas != null){
				renderer.draw(canvas);
				if (canvas != null){ 
					holder.unlockCanvasAndPost(canvas);
				}
			}

			// 50fps(調整ポイント)
			long ellapsed = System.currentTimeMillis() - startTime;
			try {
				// Sleeps the rest of 20 ms, e.g. 12 ms elapsed gives 8; otherwise it sleeps 6 ms.
				if (ellapsed < 20 && ellapsed > 6) {
					sleep(20 - ellapsed);
				} else {
					this.sleep(6);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
		}

	}
}
