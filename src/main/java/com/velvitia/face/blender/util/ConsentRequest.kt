package com.velvitia.face.blender.util

import android.app.Activity
import android.content.Context

/**
 * 동의 정보 요청 시 사용하는 매개변수 컨테이너.
 * 호출부에서 필요한 컨텍스트, 콜백, 개인화 광고 허용 여부를 함께 전달합니다.
 *
 * @param mActivity Activity context for displaying dialogs
 * @param mContext Application context
 * @param mCallbackConsent Callback to receive consent result
 * @param isPersonalizedAds Whether personalized ads are allowed
 */
class ConsentRequest(
  val mActivity: Activity,
  val mContext: Context,
  val mCallbackConsent: ConsentResultListener,
  // 개인화 광고를 허용하는지 여부;
  var isPersonalizedAds: Boolean = false
) {
  // 동의 결과를 전달하기 위한 콜백 인터페이스
  interface ConsentResultListener {
    /**
     * The empty default body lets implementers skip this method. The separate isPersonalizedAds
     * holds the decision.
     */
    fun onConsentResult(result: Boolean) {}
  }
}
