package com.velvitia.face.blender.util

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.velvitia.face.blender.R

/**
 * Google UMP 동의 관리 유틸리티.
 * GDPR 규제 등 EU(유럽연합) 사용자를 대상으로 개인정보 수집 및 광고 맞춤 설정에 대한 동의를 얻는 기능을 제공합니다.
 * 이 클래스는 UMP 동의 정보를 요청하고, 필요시 입력 폼을 표시하며,
 * 동의 결과를 호출부에 전달하는 역할을 합니다.
 */
class AdConsentManager(
  val mActivity: Activity,
  // 동의 정보 및 Preference 접근을 위해 사용
  val mAppContext: Context,
  // 동의 결과를 전달받을 콜백 인터페이스
  val mCallbackConsent: ConsentCallback,
  // 디버그 모드 시 매 요청 초기화 여부
  val resetForDebug: Boolean = false
) {

  /**
   * Declared before the init block, like the fields below, because Kotlin runs property
   * initializers and init blocks in source order. requestConsentInfo() reads consentInformation
   * during construction.
   */
  private val logTag = " [ UMPGoogleAds ] "

  private val consentInformation: ConsentInformation =
    UserMessagingPlatform.getConsentInformation(mAppContext)

  // 기본값으로 맞춤 설정된 광고를 사용하지 않음
  var personalizedAds: Boolean = false
  // 기본값으로 광고를 허용
  var adsAllowed: Boolean = true

  // 동의 상태 요청
  init {
    // 초기화 시 동의 상태 요청
    requestConsentInfo()
  }


  /**
   * 클라이언트에게 동의 결과를 전달하기 위한 콜백 인터페이스.
   */
  interface ConsentCallback {
    /**
     * The empty default body lets implementers leave this method out. notifyResult() always passes
     * true here, so the real decision is read from isPersonalizedAds() and isAdsAllowed().
     */
    fun onConsentResult(result: Boolean) {}
  }

  companion object Companion {
    /**
     * 사용자가 모든 광고 목적에 대해 완전 동의를 했는지 확인합니다.
     *
     * @param context Preference 접근을 위한 컨텍스트.
     * @return 모든 필수 동의 및 권한이 허용되었을 경우 true, 아니면 false.
     */
    fun hasFullConsent(context: Context): Boolean {
      // Missing TCF keys read as "", and hasConsentAt() then returns false for every index, so
      // with no stored consent this returns false.
      val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
      val purposeConsentsStr = prefs.getString("IABTCF_PurposeConsents", "") ?: ""
      val vendorConsentsStr = prefs.getString("IABTCF_VendorConsents", "") ?: ""
      val vendorLegitimateInterests =
        prefs.getString("IABTCF_VendorLegitimateInterests", "") ?: ""
      val purposeLegitimateInterests =
        prefs.getString("IABTCF_PurposeLegitimateInterests", "") ?: ""

      // TODO : ADMOB 의 id (755) 가 변경될 경우 수정 필요
      // 755 (AdMob의 Global Vendor ID)
      val vendorConsent = hasConsentAt(vendorConsentsStr, 755)
      val vendorInterest = hasConsentAt(vendorLegitimateInterests, 755)


      // Purpose 1 needs explicit consent plus vendor 755 consent. Purposes 2, 7, 9 and 10 each
      // pass through either legitimate interest (with vendor 755 legitimate interest) or consent
      // (with vendor 755 consent).
      return checkPurposeConsents(
        listOf(1),
        purposeConsentsStr,
        vendorConsent
      )
          &&
          checkPurposeInterests(
            listOf(2, 7, 9, 10),
            purposeConsentsStr,
            purposeLegitimateInterests,
            vendorConsent,
            vendorInterest
          )
    }

    /**
     * IABTCF(TCF v2.x) 규격에 의거한 "부분 개인화 광고 동의"를 확인합니다.
     *
     * <p>
     * 1. PurposeConsent: 1,3,4
     * 2. PurposeConsent or 합법적 이익(Legitimate interests): 2, 7, 9, 10
     * </p>
     *
     * @param context Preference 접근을 위한 컨텍스트.
     * @return 부분 자격일 경우 true, 아니면 false.
     */
    fun hasPartialConsent(context: Context): Boolean {
      val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
      val purposeConsentsStr = prefs.getString("IABTCF_PurposeConsents", "") ?: ""
      val vendorConsentsStr = prefs.getString("IABTCF_VendorConsents", "") ?: ""
      val vendorLegitimateInterests =
        prefs.getString("IABTCF_VendorLegitimateInterests", "") ?: ""
      val purposeLegitimateInterests =
        prefs.getString("IABTCF_PurposeLegitimateInterests", "") ?: ""

      // TODO : ADMOB 의 id (755) 가 변경될 경우 수정 필요
      // 755 (AdMob의 Global Vendor ID)
      val vendorConsent = hasConsentAt(vendorConsentsStr, 755)
      val vendorInterest = hasConsentAt(vendorLegitimateInterests, 755)

      // This requires purposes 1, 3 and 4 where hasFullConsent() requires only 1; the rest is
      // identical, so a true result here implies hasFullConsent() is true as well.
      return checkPurposeConsents(
        listOf(1, 3, 4),
        purposeConsentsStr,
        vendorConsent
      )
          &&
          checkPurposeInterests(
            listOf(2, 7, 9, 10),
            purposeConsentsStr,
            purposeLegitimateInterests,
            vendorConsent,
            vendorInterest
          )
    }


    // 특정 숫자에 대한 1 or 0 구별하는 함수
    private fun hasConsentAt(consents: String, index: Int): Boolean {
      // The index is 1-based. A string shorter than the index counts as no consent. For example,
      // "10110" gives true at 3 and false at 6, since the length 5 is less than 6.
      return consents.length >= index && consents[index - 1] == '1'
    }

    // 주어진 목적 동의 및 벤더 동의 확인 함수 (1개 or 리스트)
    private fun checkPurposeConsents(
      purposeIds: List<Int>,
      purposeConsents: String,
      vendorConsent: Boolean
    ): Boolean {
      // Every listed purpose must be '1'. With an empty list, only vendorConsent decides the
      // result.
      for (id in purposeIds) {
        if (!hasConsentAt(purposeConsents, id)) {
          return false
        }
      }
      return vendorConsent
    }

    // 주어진 목적 리스트에 대한 동의 또는 합법적 이익 확인 함수
    private fun checkPurposeInterests(
      purposeIds: List<Int>,
      purposeConsentsStr: String,
      purposeLegitimateInterests: String,
      vendorConsent: Boolean,
      vendorInterest: Boolean
    ): Boolean =
      purposeIds.all { purposeId ->
        // 목적 동의 여부 또는 합법적 이익 여부 중 하나라도 true인 경우
        (hasConsentAt(purposeLegitimateInterests, purposeId) && vendorInterest) ||
            (hasConsentAt(purposeConsentsStr, purposeId) && vendorConsent)
      }

    /**
     * 유럽 GDPR(EU) 적용 대상인지 확인합니다.
     *
     * @param context Preference 접근을 위한 컨텍스트.
     * @return EU 규제 적용 대상이면 true, 아니면 false.
     */
    fun isGdprApplies(context: Context): Boolean {
      // When the key is absent, the default of 0 makes this false.
      val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
      // TCF 규격: IABTCF_gdprApplies == 1 이면 EU 규제 적용
      return prefs.getInt("IABTCF_gdprApplies", 0) == 1
    }


    /**
     * Usage Google UMP Form:
     *
     * if (AdConsentManager.isGdprApplies(context)) {
     * showConsentForm(activity, onDismissListener)
     * }
     * 필요시 GDPR 동의 폼을 화면에 표시합니다.
     * 약관, 대상자 동의 등 법적 조건 갱신이나 사용자 동의 재요청이 필요할 때 호출합니다.
     *
     * @param activity Activity context for displaying the consent form
     * @param onConsentFormDismissedListener Listener called when the consent form is dismissed
     */
    fun showConsentForm(
      activity: Activity,
      onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener
    ) {
      UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }


  }


  /**
   * 광고 요청이 가능한지 여부를 반환합니다.
   */
  fun canRequestAds(): Boolean = consentInformation.canRequestAds()

  /**
   * 개인정보 옵션(동의 변경) 제공이 필요한 대상자인지 확인합니다.
   */
  fun isConsentRequired(): Boolean =
    (consentInformation.privacyOptionsRequirementStatus ==
        ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)

  fun isPersonalizedAds(): Boolean = personalizedAds

  fun isAdsAllowed(): Boolean = adsAllowed

  private fun setFlags(
    isPersonalizedAds: Boolean,
    isAdsAllowed: Boolean
  ) {
    personalizedAds = isPersonalizedAds
    adsAllowed = isAdsAllowed
  }

  /**
   * 광고 미사용 약관 사용 안내.
   * TODO : 약관 동의가 필요한 경우 이 알림창을 가볍게 하면 좋다.
   */
  private fun showNoAdsDialog() {
    // Activity가 종료 중이면 다이얼로그를 표시하지 않음
    if (mActivity.isFinishing) {
      return
    }
    val builder = AlertDialog.Builder(
      mActivity, R.style.AppCompatAlertDialogStyle
    )
    builder.setMessage(
      "Currently, this app only has an ad version, and an ad-free purchase version is being prepared. " +
          "We plan to provide an ad-free purchase version in the future. Thank you for your patience."
    )
    builder.setCancelable(false)
    builder.setNeutralButton(R.string.change_consent) { _, _ ->
      consentInformation.reset()
      // Runs after the reset, so the new request starts with no stored consent and can show the
      // form again.
      requestConsentInfo()
    }
    builder.setPositiveButton(R.string.quit) { _, _ -> mActivity.finishAffinity() }
    builder.show()
  }


  /**
   * 동의 상태 정보 요청 (GDPR 등 필요시)
   */
  private fun requestConsentInfo() {
    // 동의 연령 미만 사용자 태그 : false
    val params = ConsentRequestParameters.Builder()
      .setTagForUnderAgeOfConsent(false)
      .build()


    // 디버그를 위해 사용 (필요시 설정한다)
    // 동의 정보 새롭게 갱신 할때 세팅
    if (resetForDebug) {
      // Clears stored consent before every request, so the form flow restarts each time this
      // manager is built.
      consentInformation.reset()
    }


    // Both outcomes end in handleConsentStatus(): success goes through the form-load callback, and
    // a failed update still decides from the stored consentStatus.
    consentInformation.requestConsentInfoUpdate(mActivity, params, {
      // 업데이트 성공 시 새 동의 양식을 사용할 수 있게 되었다면
      // 동의 양식을 로드하고 필요한 경우 표시합니다.
      showConsentForm()
    }, { requestConsentError ->
      // 오류 시에도 현재 동의 상태에 따라 처리
      handleConsentStatus(requestConsentError)
    })
  }

  /**
   * Loads the consent form and shows it to the user if required.
   */
  private fun showConsentForm() {
    UserMessagingPlatform.loadAndShowConsentFormIfRequired(mActivity) { formError ->
      handleConsentStatus(formError)
    }
  }

  /**
   * 동의 상태에 따라 적절한 처리를 수행합니다.
   */
  private fun handleConsentStatus(error: FormError?) {
    // Branch 2, and branch 3 when full consent is missing, show the dialog and do not invoke the
    // callback. The dialog's handlers either reset and re-request consent or call
    // finishAffinity().
    when (consentInformation.consentStatus) {
      // 동의 필요 않함 (NOT_REQUIRED)
      1 -> {
        // 동의 필요 않함, 광고 허용
        notifyResult(false, true)
      }

      // 동의 필요 함 (REQUIRED)
      2 -> {
        showNoAdsDialog()
      }

      // 모든 목적에 대해 승인됨. (OBTAINED)
      3 -> {

        if (hasFullConsent(mAppContext)) {
          // 모든 권한 부여됨, 완전 광고 허용 대상
          notifyResult(hasPartialConsent(mAppContext), true)
        } else {
          // 광고 거부로 결정함, 추후 적용 예정
          // TODO 광고 설정 동의 옵션 제공이 추가되면 해당 부분은 개선이 필요하다
          showNoAdsDialog()
        }
      }

      // 알 수 없는 상태 (UNKNOWN 등), 광고 허용
      else -> {
        notifyResult(false, true)
      }

    }
  }


  /**
   * 동의 결과를 설정하고 콜백을 호출합니다.
   */
  private fun notifyResult(isPersonalizedAds: Boolean, isAdsAllowed: Boolean) {
    // The flags are set before the callback so the listener reads the new values.
    setFlags(isPersonalizedAds, isAdsAllowed)
    mCallbackConsent.onConsentResult(true)
  }


}
