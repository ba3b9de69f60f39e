/*
 * Assembles one MeasurementKit module descriptor from fixed parts: an ordered list of listener
 * plugins, a list of provider dependencies, an empty list of required modules, and a
 * kotlinx.serialization module of contextual serializers for nine message types. Every property is
 * a val computed eagerly while the instance is constructed, so nothing here is lazy or recomputed
 * on later reads. Initializers run top to bottom: order, listeners, the init block with its survey
 * tables, dependencies, requiredModules, then serializersModule. The constructor's credentials and
 * device properties flow only into the REST provider, and no field of the class keeps them.
 */
package app.device

import app.account.AccountBalanceListener
import app.attribution.MobileSyncProvider
import app.callbacks4.ModuleDescriptor
import app.configuration.ConfigurationFetchPlugin
import app.configuration.ConfigurationStatePlugin
import app.configuration.ConfigurationUpdatePlugin
import app.configuration.CountryObserverPlugin
import app.configuration.IpCountryReadPlugin
import app.configuration.LanguageUpdatePlugin
import app.configuration.LocalizedStringsReadPlugin
import app.configuration.PersistentStorageReadPlugin
import app.configuration.SampleCrashPlugin
import app.gamification.query.TaskListHandler
import app.gamification.query.UserScoreByTimeHandler
import app.gamification.query.UserScoreRequestHandler
import app.purchase.PurchaseHandler
import app.purchase.ShopItemListHandler
import app.survey.message.SurveyStatusHandler
import app.geofence.AppTrackingEventPlugin
import app.geofence.AppTrackingEventUploader
import app.geofence.GeofenceHandler
import app.geofence.MeasurementFeaturesWriteHandler
import app.geofence.MeasurementStateHandler
import app.geofence.MeasurementStateManager
import app.geofence.MeasurementStateWriteHandler
import app.geofence.TrackingController
import app.geofence.UploadFingerprintPlugin
import app.geofence.UploadGeoEventPlugin
import app.measurement.core.AcquisitionAttributionHandler
import app.measurement.core.CoreMeasurementModule
import app.measurement.core.ReferralAttributionHandler
import app.measurement.core.ReferralEventsHandler
import app.zenrerix.CoinConversionPlugin
import app.zenrerix.ZenreRixPlugin
import app.zenrerix.ZenreRixTicketCountPlugin
import app.zenrerix.ZenreRixTicketWritePlugin
import app.zenrerix.ZenreRixTicketsPlugin
import app.zenrerix.PrizeDrawsHandler
import app.zenrerix.PrizeWinnersHandler
import app.survey.message.EnterNativeSurveyHandler
import app.survey.message.EnterWebSurveyHandler
import app.survey.message.FinishNativeSurveyHandler
import app.survey.message.FullSurveyStatusHandler
import app.survey.message.SurveyCategoriesHandler
import app.survey.message.SurveyErrorLogHandler
import app.survey.message.SurveyResultHandler
import app.survey2.MediaSurvey
import app.survey2.MediaSurveyReadHandler
import app.survey2.MediaSurveyStep
import app.survey2.SubmitMediaSurveyHandler
import app.survey2.SurveyType
import app.survey2.UnansweredSurveysHandler
import app.telemetry.ErrorReporter
import app.telemetry.ResetStateHandler
import app.telemetry.ServerDataChangedHandler
import app.telemetry.ServerDataObserver
import app.user.AccountStatusHandler
import app.user.AccountTransactionsHandler
import app.user.UpdateLanguageHandler
import app.user.BackgroundPhoneNumberValidationPlugin
import app.user.CancelEmailChangeHandler
import app.user.CancelPhoneNumberChangeHandler
import app.user.ConfirmPhoneNumberHandler
import app.user.DeleteAccountHandler
import app.user.DeviceTokenManager
import app.user.EmailStatusHandler
import app.user.PhoneNumberStatusHandler
import app.user.PhoneNumberValidationPlugin
import app.user.PingSupportHandler
import app.user.PollVotesHandler
import app.user.ProfileImageHandler
import app.user.UpdateEmailHandler
import app.user.UpdatePhoneNumberHandler
import app.user.ProfileSyncHandler
import app.user.ProfileSyncPlugin
import app.user.ProfileUpdatePlugin
import app.user.UpdateDeviceTokenHandler
import app.user.UserProfileHandler
import app.user.VerificationProfileReadPlugin
import app.user.VerifyEmailPlugin
import app.user.VerifyPhoneNumberPlugin
import authentication.AppleLoginPlugin
import authentication.AuthenticatePlugin
import authentication.EmailLoginPlugin
import authentication.GoogleLoginPlugin
import authentication.PanelSyncLoginHandler
import authentication.PhoneNumberLoginHandler
import authentication.PingAuthenticationPlugin
import authentication.RefreshAccessTokenPlugin
import authentication.StorageResetPlugin
import analytics.AnalyticsTracker
import analytics.CountryCodeEventHandler
import analytics.ErrorReportingHandler
import authentication.SignInTracker
import background.Plugin
import com.taldatix.measurementkit.module.attribution.AcquisitionAttributionMessage
import com.taldatix.measurementkit.module.attribution.ReferralAttributionMessage
import com.taldatix.measurementkit.module.measurement.UploadAppTrackingEventMessage
import com.taldatix.measurementkit.module.measurement.UploadFingerprintMessage
import com.taldatix.measurementkit.module.measurement.UploadGeoEventMessage
import com.taldatix.measurementkit.module.provider.AuthStateProvider
import com.taldatix.measurementkit.module.provider.DefaultAppTrackingProvider
import com.taldatix.measurementkit.module.provider.MeasurementKitRestProvider
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import com.taldatix.measurementkit.module.provider.TransientStorageProvider
import com.taldatix.measurementkit.module.provider.UuidScopedRunner
import com.taldatix.measurementkit.module.terms.WriteAcceptedTermsMessage
import com.taldatix.measurementkit.module.user.UpdateDeviceTokenMessage
import com.taldatix.measurementkit.module.user.UpdateLanguageMessage
import com.taldatix.measurementkit.module.user.UpdateProfileImageMessage
import gamification.ScoreSyncManager
import app.messaging2.ProviderListener
import kotlinx.serialization.modules.SerializersModule
import measurement.terms.AcceptTermsPlugin
import measurement.terms.ReadAcceptedTermsHandler
import measurement.terms.WriteAcceptedTermsHandler
import reminder.ReminderController

/**
 * Bundles the listeners, providers and serializers that make up one module of type MeasurementKit.
 * clientId, clientSecret and deviceProperties are plain constructor parameters, not properties, so
 * only property initializers and init blocks can read them; reading them from a method would need
 * them declared as val. deviceProperties may be null and is handed on as-is.
 */
class MeasurementModule(clientId: String, clientSecret: ByteArray, deviceProperties: DeviceProperties?) :
	ModuleDescriptor<MeasurementKit> {

	/**
	 * A constant 10 for every instance, set once at construction and independent of clientId,
	 * clientSecret and deviceProperties. Whatever reads ModuleDescriptor.order decides what the
	 * number controls; this class neither reads it back nor compares it with any other module's
	 * value.
	 */
	override val order: Int = 10

	/**
	 * Each listener is created exactly once, when this module is constructed, and every read of
	 * this property returns those same instances; a second MeasurementModule builds its own
	 * separate set. Kotlin runs property initializers and init blocks in declaration order, so
	 * this list is built before the init block and before dependencies. The block comments only
	 * group entries by area: Configuration appears twice, and many later entries sit under no
	 * heading.
	 */
	override val listeners: Iterable<Plugin<MeasurementKit>> = listOf(
		PersistentStorageReadPlugin(),
		/* Configuration */
		ConfigurationStatePlugin(),
		LocalizedStringsReadPlugin(),
		StorageResetPlugin(),
		ServerDataObserver(),
		ResetStateHandler(),
		/* Authentication */
		PhoneNumberLoginHandler(),
		GoogleLoginPlugin(),
		AppleLoginPlugin(),
		PanelSyncLoginHandler(),
		EmailLoginPlugin(),
		DeleteAccountHandler(),
		ConfigurationFetchPlugin(),
		ConfigurationUpdatePlugin(),
		AuthenticatePlugin(),
		RefreshAccessTokenPlugin(),
		PingAuthenticationPlugin(),
		/* User Account */
		ProfileSyncHandler(),
		ProfileSyncPlugin(),
		ProfileImageHandler(),
		VerificationProfileReadPlugin(),
		ProfileUpdatePlugin(),
		VerifyEmailPlugin(),
		UpdateEmailHandler(),
		EmailStatusHandler(),
		CancelEmailChangeHandler(),
		VerifyPhoneNumberPlugin(),
		PhoneNumberValidationPlugin(),
		UpdatePhoneNumberHandler(),
		PhoneNumberStatusHandler(),
		CancelPhoneNumberChangeHandler(),
		PingSupportHandler(),
		/* Survey */
		EnterWebSurveyHandler(),
		EnterNativeSurveyHandler(),
		FinishNativeSurveyHandler(),
		FullSurveyStatusHandler(),
		SurveyCategoriesHandler(),
		SurveyResultHandler(),
		ServerDataChangedHandler(),
		UserProfileHandler(),
		AccountStatusHandler(),
		AccountTransactionsHandler(),
		UpdateLanguageHandler(),
		UpdateDeviceTokenHandler(),
		DeviceTokenManager(),
		/* Configuration */
		LanguageUpdatePlugin(),
		/* Measurement */
		TrackingController(),
		GeofenceHandler(),
		AppTrackingEventPlugin(),
		UploadFingerprintPlugin(),
		UploadGeoEventPlugin(),
		AppTrackingEventUploader(),
		SampleCrashPlugin(),
		MeasurementStateHandler(),
		MeasurementStateManager(),
		/* Gamification */
		ScoreSyncManager(),
		/* Prize Draw */
		ZenreRixPlugin(),
		PrizeDrawsHandler(),
		PrizeWinnersHandler(),
		ZenreRixTicketWritePlugin(),
		ZenreRixTicketCountPlugin(),
		ZenreRixTicketsPlugin(),
		AnalyticsTracker(),
		SignInTracker(),
		CountryCodeEventHandler(),
		ErrorReportingHandler(),
		CountryObserverPlugin(),
		IpCountryReadPlugin(),
		SurveyErrorLogHandler(),
		BackgroundPhoneNumberValidationPlugin(),
		MeasurementFeaturesWriteHandler(),
		MeasurementStateWriteHandler(),
		ReminderController(),
		CoreMeasurementModule(),
		ErrorReporter(),
		PollVotesHandler(),
		SubmitMediaSurveyHandler(),
		MediaSurveyReadHandler(),
		UnansweredSurveysHandler(),
		AcquisitionAttributionHandler(),
		ReferralAttributionHandler(),
		ReferralEventsHandler(),
		AccountBalanceListener(),
		ConfirmPhoneNumberHandler(),
		CoinConversionPlugin(),
		AcceptTermsPlugin(),
		ReadAcceptedTermsHandler(),
		WriteAcceptedTermsHandler(),
		/* Tasks, scores, shop and survey status: the kit's generic handlers no other module registers */
		TaskListHandler<MeasurementKit>(),
		UserScoreRequestHandler<MeasurementKit>(),
		UserScoreByTimeHandler<MeasurementKit>(),
		ShopItemListHandler<MeasurementKit>(),
		PurchaseHandler<MeasurementKit>(),
		SurveyStatusHandler(),
	)

	/**
	 * Builds two survey tables with associateBy, which keeps the last element when two share a
	 * key. The campaign table keys on Pair(id, type), so its 14 surveys with 14 distinct ids give
	 * 14 entries; 13 are MediaTagging with five steps of three choices each, and the last is the
	 * only LocationOnboarding survey, with four steps of four or five choices. The default table
	 * keys on type alone: both surveys share one id but differ in type, so MediaTagging and
	 * ContentTesting each keep an entry. It has no LocationOnboarding key, so
	 * get(SurveyType.LocationOnboarding) on it returns null.
	 */
	init {
		// Campaign surveys keyed by id and survey type
		val campaignSurveys = listOf(
			MediaSurvey(
				"magnum_brand_survey", SurveyType.MediaTagging, listOf(
					MediaSurveyStep(
						"How familiar are you with the Frostbar ice cream brand?",
						listOf("Very familiar", "Somewhat familiar", "Not familiar at all")
					),
					MediaSurveyStep(
						"In your opinion, how does Frostbar's quality compare to other ice cream brands?",
						listOf("Superior quality", "Comparable quality", "Inferior quality")
					),
					MediaSurveyStep(
						"Can you recall any recent Frostbar advertising or marketing campaigns?",
						listOf("Yes, clearly recall", "Vaguely recall", "Cannot recall")
					),
					MediaSurveyStep(
						"What is your perception of Frostbar's variety of flavors and products?",
						listOf("Excellent variety", "Average variety", "Limited variety")
					),
					MediaSurveyStep(
						"How likely are you to recommend Frostbar ice cream to others?",
						listOf("Very likely", "Might consider", "Unlikely")
					)
				)
			),
			MediaSurvey(
				"telstra", SurveyType.MediaTagging, listOf(
					MediaSurveyStep(
						"How often do you see or hear about Linkwave in media and advertising?",
						listOf("Very frequently", "Occasionally", "Rarely or never")
					),
					MediaSurveyStep(
						"In your opinion, how does Linkwave's service quality compare to other telecom providers?",
						listOf("Superior", "About the same", "Inferior")
					),
					MediaSurveyStep(
						"Can you recall a specific advertising campaign or slogan recently used by Linkwave?",
						listOf("Yes, clearly", "Somewhat, but not in detail", "No, I cannot recall")
					),
					MediaSurveyStep(
						"How do you perceive Linkwave's impact on the local community and environment?",
						listOf("Positive impact", "Neutral or no significant impact", "Negative impact")
					),
					MediaSurveyStep(
						"How likely are you to recommend Linkwave to friends or family based on your perception of the brand?",
						listOf("Highly likely", "Possibly, under certain conditions", "Unlikely")
					)
				)
			),
			MediaSurvey(
				"nab-mini_legends", SurveyType.MediaTagging, listOf(
					MediaSurveyStep(
						"How often do you encounter Greyfield in media or advertising?",
						listOf("Very frequently", "Occasionally", "Rarely or never")
					),
					MediaSurveyStep(
						"In your view, how does Greyfield's product or service quality compare to its competitors?",
						listOf("Superior", "Comparable", "Inferior")
					),
					MediaSurveyStep(
						"Are you able to recall any recent advertisement or campaign by Greyfield?",
						listOf("Yes, clearly", "Vaguely remember", "No, cannot recall")
					),
					MediaSurveyStep(
						"What is your perception of Greyfield's innovation in its field?",
						listOf("Highly innovative", "Moderately innovative", "Not innovative")
					),
					MediaSurveyStep(
						"Would you recommend Greyfield's products or services to others?",
						listOf("Definitely recommend", "Might recommend", "Would not recommend")
					)
				)
			),
			MediaSurvey(
				"sunlight-lemon", SurveyType.MediaTagging, listOf(
					MediaSurveyStep(
						"How familiar are you with Brightsuds as a cleaning product brand?",
						listOf("Very familiar", "Somewhat familiar", "Not familiar at all")
					),
					MediaSurveyStep(
						"How do you perceive the effectiveness of Brightsuds products compared to other cleaning brands?",
						listOf("More effective", "Equally effective", "Less effective")
					),
					MediaSurveyStep(
						"Can you recall any recent Brightsuds advertising campaigns or slogans?",
						listOf("Yes, clearly", "Somewhat, but not in detail", "No, I cannot recall")
					),
					MediaSurveyStep(
						"What is your opinion on the environmental friendliness of Brightsuds products?",
						listOf("Highly eco-friendly", "Moderately eco-friendly", "Not eco-friendly")
					),
					MediaSurveyStep(
						"Would you recommend Brightsuds products to others based on your experiences?",
						listOf("Definitely would recommend", "Might recommend", "Would not recommend")
					)
				)
			),
			MediaSurvey(
				"optus-4g_plus_mobile_network_feat_guest_athlete", SurveyType.MediaTagging, listOf(
					MediaSurveyStep(
						"How would you rate your awareness of the Skycell brand?",
						listOf("Highly aware", "Somewhat aware", "Not aware")
					),
					MediaSurveyStep(
						"In your opinion, how does Skycell's service quality compare to other telecom providers?",
						listOf("Better quality", "Similar quality", "Inferior quality")
					),
					MediaSurveyStep(
						"Can you recall a recent advertising campaign or slogan used by Skycell?",
						listOf("Yes, I can recall clearly", "I vaguely remember", "No, I can't recall any")
					),
					MediaSurveyStep(
						"What is your perception of Skycell's commitment to customer service?",
						listOf("Highly committed", "Moderately committed", "Not committed")
					),
					MediaSurveyStep(
						"Would you recommend Skycell to a friend or family member?",
						listOf("Definitely recommend", "Might recommend", "Would not recommend")
					)
				)
			),
			MediaSurvey(
				"benjerrys-wich", SurveyType.MediaTagging, listOf(
					MediaSurveyStep(
						"How often do you come across Snowdrift ice cream in stores or advertising?",
						listOf("Very frequently", "Occasionally", "Rarely or never")
					),
					MediaSurveyStep(
						"How do you perceive the quality of Snowdrift ice cream compared to other brands?",
						listOf("Superior quality", "Comparable quality", "Inferior quality")
					),
					MediaSurveyStep(
						"Can you recall any recent advertising campaigns or unique flavors introduced by Snowdrift?",
						listOf("Yes, clearly", "Vaguely", "No, I cannot")
					),
					MediaSurveyStep(
						"What is your opinion on Snowdrift's commitment to social and environmental causes?",
						listOf("Highly committed", "Somewhat committed", "Not committed")
					),
					MediaSurveyStep(
						"Would you recommend Snowdrift ice cream to others based on your experiences?",
						listOf("Definitely would recommend", "Might recommend", "Would not recommend")
					)
				)
			),
			MediaSurvey(
				"lipton_tea-tiny_bubbles", SurveyType.MediaTagging, listOf(
					MediaSurveyStep(
						"How frequently do you encounter Leafwell products or advertisements?",
						listOf("Very frequently", "Occasionally", "Rarely or never")
					),
					MediaSurveyStep(
						"In your opinion, how does Leafwell's tea quality compare to other tea brands?",
						listOf("Superior quality", "Comparable quality", "Inferior quality")
					),
					MediaSurveyStep(
						"Can you recall any specific advertising campaign or slogan recently used by Leafwell?",
						listOf("Yes, clearly recall", "Vaguely recall", "Cannot recall")
					),
					MediaSurveyStep(
						"What is your perception of Leafwell's variety and innovation in tea products?",
						listOf(
							"Highly innovative and varied",
							"Moderately innovative and varied",
							"Limited innovation and variety"
						)
					),
					MediaSurveyStep(
						"Would you recommend Leafwell tea to friends or family?",
						listOf("Definitely would recommend", "Might recommend", "Would not recommend")
					)
				)
			),
			MediaSurvey(
				"virgin", SurveyType.MediaTagging, listOf(
					MediaSurveyStep(
						"How familiar are you with Aerolark as an airline?",
						listOf("Very familiar", "Somewhat familiar", "Not familiar at all")
					),
					MediaSurveyStep(
						"How do you perceive the overall service quality of Aerolark compared to other airlines?",
						listOf("Superior quality", "Comparable quality", "Inferior quality")
					),
					MediaSurveyStep(
						"Can you recall any recent advertising campaigns or slogans by Aerolark?",
						listOf("Yes, clearly recall", "Vaguely recall", "Cannot recall")
					),
					MediaSurveyStep(
						"What is your opinion on Aerolark's commitment to customer satisfaction?",
						listOf("Highly committed", "Somewhat committed", "Not committed")
					),
					MediaSurveyStep(
						"Would you choose Aerolark for your future travel needs?",
						listOf("Definitely would choose", "Might consider", "Would not choose")
					)
				)
			),
			MediaSurvey(
				"coles-click_and_collect", SurveyType.MediaTagging, listOf(
					MediaSurveyStep(
						"How often do you encounter Freshway in your daily life, either in advertising or while shopping?",
						listOf("Very frequently", "Occasionally", "Rarely or never")
					),
					MediaSurveyStep(
						"In your opinion, how does Freshway's product quality compare to other supermarket chains?",
						listOf("Superior quality", "Comparable quality", "Inferior quality")
					),
					MediaSurveyStep(
						"Are you able to recall any recent advertising campaigns or special offers by Freshway?",
						listOf("Yes, clearly", "Vaguely remember", "No, I cannot recall")
					),
					MediaSurveyStep(
						"What is your perception of Freshway's commitment to sustainability and local communities?",
						listOf("Highly committed", "Moderately committed", "Not committed")
					),
					MediaSurveyStep(
						"Would you recommend Freshway to friends or family for their grocery shopping?",
						listOf("Definitely recommend", "Might recommend", "Would not recommend")
					)
				)
			),
			MediaSurvey(
				"vaseline-lotion_for_healthy_looking_skin", SurveyType.MediaTagging, listOf(
					MediaSurveyStep(
						"How familiar are you with Dermalux products?",
						listOf("Very familiar", "Somewhat familiar", "Not familiar at all")
					),
					MediaSurveyStep(
						"In your opinion, how does the quality of Dermalux products compare to other similar skincare brands?",
						listOf("Superior quality", "Comparable quality", "Inferior quality")
					),
					MediaSurveyStep(
						"Can you recall any recent advertising or marketing campaigns by Dermalux?",
						listOf("Yes, I recall clearly", "Vaguely recall", "Cannot recall")
					),
					MediaSurveyStep(
						"What is your perception of Dermalux's effectiveness in skin care?",
						listOf("Highly effective", "Moderately effective", "Not effective")
					),
					MediaSurveyStep(
						"Would you recommend Dermalux products to others?",
						listOf("Definitely would recommend", "Might recommend", "Would not recommend")
					)
				)
			),
			MediaSurvey(
				"medibank", SurveyType.MediaTagging, listOf(
					MediaSurveyStep(
						"How frequently do you see or hear about Healthguard in media or advertising?",
						listOf("Very frequently", "Occasionally", "Rarely or never")
					),
					MediaSurveyStep(
						"In your view, how does Healthguard's service quality compare to other health insurance providers?",
						listOf("Superior quality", "Comparable quality", "Inferior quality")
					),
					MediaSurveyStep(
						"Are you able to recall any specific advertising campaign or slogan used by Healthguard?",
						listOf("Yes, clearly", "Somewhat, but not in detail", "No, I cannot recall")
					),
					MediaSurveyStep(
						"What is your opinion on Healthguard's range of health insurance options and benefits?",
						listOf("Extensive and beneficial", "Average range and benefits", "Limited and less beneficial")
					),
					MediaSurveyStep(
						"Would you consider choosing Healthguard for your health insurance needs?",
						listOf("Definitely consider", "Might consider", "Would not consider")
					)
				)
			),
			MediaSurvey(
				"vodafone-what_does_a_cat_have_to_say_about_the_vodafone_network", SurveyType.MediaTagging, listOf(
					MediaSurveyStep(
						"How familiar are you with Netvox as a telecommunications provider?",
						listOf("Very familiar", "Somewhat familiar", "Not familiar at all")
					),
					MediaSurveyStep(
						"In your opinion, how does Netvox's network coverage and service quality compare to other providers?",
						listOf("Better than others", "Similar to others", "Inferior to others")
					),
					MediaSurveyStep(
						"Can you recall any recent advertising campaigns or slogans used by Netvox?",
						listOf("Yes, I can recall clearly", "Vaguely remember", "No, I can't recall any")
					),
					MediaSurveyStep(
						"What is your perception of Netvox's pricing and value for money?",
						listOf("Great value for money", "Reasonable value", "Poor value for money")
					),
					MediaSurveyStep(
						"Would you recommend Netvox to friends or family based on your experience?",
						listOf("Definitely recommend", "Might recommend", "Would not recommend")
					)
				)
			),
			MediaSurvey(
				"qantas", SurveyType.MediaTagging, listOf(
					MediaSurveyStep(
						"How frequently do you see or hear about Skyroute in media or advertising?",
						listOf("Very frequently", "Occasionally", "Rarely or never")
					),
					MediaSurveyStep(
						"In your opinion, how does Skyroute's service quality compare to other airlines?",
						listOf("Superior quality", "Comparable quality", "Inferior quality")
					),
					MediaSurveyStep(
						"Are you able to recall any recent advertising campaign or slogan used by Skyroute?",
						listOf("Yes, clearly recall", "Vaguely recall", "Cannot recall")
					),
					MediaSurveyStep(
						"What is your perception of Skyroute's commitment to passenger safety and comfort?",
						listOf("Highly committed", "Somewhat committed", "Not committed")
					),
					MediaSurveyStep(
						"Would you choose Skyroute for your future air travel needs?",
						listOf("Definitely choose", "Might consider", "Would not choose")
					)
				)
			),
			MediaSurvey(
				"mc_donalds", SurveyType.LocationOnboarding, listOf(
					MediaSurveyStep(
						"How frequently do you visit Burger Corner Riverside?",
						listOf("Daily", "Weekly", "Monthly", "Rarely")
					),
					MediaSurveyStep(
						"What is the primary reason for choosing Burger Corner Riverside?",
						listOf("Convenience of location", "Food quality", "Price affordability", "Brand preference")
					),
					MediaSurveyStep(
						"Have you seen any advertisements (TV, social media, billboards, etc.) for Burger Corner Riverside in the past month?",
						listOf(
							"Yes, multiple times",
							"Yes, once or twice",
							"No, I haven't noticed any advertisements",
							"Not sure"
						)
					),
					MediaSurveyStep(
						"If you have seen advertisements for Burger Corner Riverside, how effective do you find them in encouraging you to visit this location?",
						listOf(
							"Very effective",
							"Somewhat effective",
							"Neutral",
							"Not very effective",
							"Not at all effective"
						)
					)
				)
			)
		).associateBy { Pair(it.id, it.type) }

		// Fallback surveys keyed by survey type
		val defaultSurveys = listOf(
			MediaSurvey(
				"general_brand_survey", SurveyType.MediaTagging, listOf(
					MediaSurveyStep(
						"How often do you notice brand advertisements in your daily life?",
						listOf("Very frequently", "Sometimes", "Rarely or never")
					),
					MediaSurveyStep(
						"In general, how do you perceive the quality of well-known brands compared to lesser-known brands?",
						listOf("Higher quality", "Similar quality", "Lower quality")
					),
					MediaSurveyStep(
						"Are you able to recall any specific brand advertisements or slogans you've seen recently?",
						listOf("Yes, easily", "Somewhat, but not clearly", "No, I cannot")
					),
					MediaSurveyStep(
						"What is your usual impression of a brand's commitment to social and environmental responsibility?",
						listOf("Highly committed", "Moderately committed", "Not committed")
					),
					MediaSurveyStep(
						"Would a memorable advertisement make you more likely to purchase a product or service?",
						listOf("Much more likely", "Somewhat more likely", "Not likely to influence my decision")
					)
				)
			),
			MediaSurvey(
				"general_brand_survey", SurveyType.ContentTesting, listOf(
					MediaSurveyStep(
						"How would you rate the overall quality of the content you just experienced?",
						listOf("Excellent", "Good", "Average", "Poor", "Very Poor")
					),
					MediaSurveyStep(
						"How engaging did you find the content?",
						listOf(
							"Extremely engaging",
							"Very engaging",
							"Moderately engaging",
							"Slightly engaging",
							"Not engaging"
						)
					),
					MediaSurveyStep(
						"How relevant did you find the content to your interests or needs?",
						listOf(
							"Extremely relevant",
							"Very relevant",
							"Moderately relevant",
							"Slightly relevant",
							"Not relevant"
						)
					),
					MediaSurveyStep(
						"How clear and easy to understand was the content?",
						listOf("Very Clear", "Clear", "Somewhat Clear", "Confusing", "Very Confusing")
					),
					MediaSurveyStep(
						"Did you find the length of the video to be appropriate for the content?",
						listOf("Yes", "No")
					),
					MediaSurveyStep(
						"How visually appealing was the video content?",
						listOf(
							"Extremely appealing",
							"Very appealing",
							"Moderately appealing",
							"Slightly appealing",
							"Not appealing"
						)
					),
					MediaSurveyStep(
						"How likely are you to recommend this type of content to a friend or colleague?",
						listOf("Highly likely", "Likely", "Somewhat likely", "Unlikely", "Not likely")
					)
				)
			)
		).associateBy { it.type }
	}

	/**
	 * Built after listeners and the init block, following declaration order. This is the only
	 * initializer that reads the constructor parameters, and MeasurementKitRestProvider is the
	 * only provider that receives the client credentials and the nullable device properties.
	 */
	override val dependencies: Iterable<ProviderListener> = listOf(
		TransientStorageProvider(),
		PersistentStorageProvider(),
		UuidScopedRunner(),
		DefaultAppTrackingProvider(),
		MobileSyncProvider(),
		MeasurementKitRestProvider(clientId, clientSecret, deviceProperties),
		AuthStateProvider()
	)

	/**
	 * Empty for every instance, so this descriptor lists no other module as a prerequisite.
	 * emptyList returns a read-only List, so adding a prerequisite means changing this
	 * initializer, not mutating the value later. The element type is Any, so nothing in this
	 * declaration restricts what an entry could be.
	 */
	override val requiredModules: List<Any> = emptyList()

	override val serializersModule: SerializersModule = SerializersModule {
		// Each .serializer() call is the companion function that the serialization plugin
		// generates for a @Serializable class. Every class listed in this block must therefore
		// carry that annotation, or the line does not compile.
		contextual(UpdateProfileImageMessage::class, UpdateProfileImageMessage.serializer())
		// contextual() is generic over a single T, so the KClass and the serializer on each line
		// must name the same type. A pair that mixes two unrelated classes fails type inference at
		// compile time instead of misbehaving at runtime.
		contextual(AcquisitionAttributionMessage::class, AcquisitionAttributionMessage.serializer())
		// The referral message needs its own entry even though it comes from the same package as
		// the acquisition message above. Contextual lookup matches one exact KClass, so the line
		// above leaves this type unresolved.
		contextual(ReferralAttributionMessage::class, ReferralAttributionMessage.serializer())
		// This registration is contextual, not polymorphic. A property declared with a supertype
		// of UpdateLanguageMessage does not reach this serializer through this entry; that would
		// need a polymorphic block in this builder.
		contextual(UpdateLanguageMessage::class, UpdateLanguageMessage.serializer())
		// A nullable @Contextual property of this type still resolves through this entry. The
		// format writes null itself and calls this serializer only when a value is present.
		contextual(UpdateDeviceTokenMessage::class, UpdateDeviceTokenMessage.serializer())
		// This line and the next two register the three upload message types from the measurement
		// package. Replacing a generated serializer with a hand-written KSerializer would change
		// the encoded form of every contextual use of that class at once, because they all resolve
		// to this single entry.
		contextual(UploadFingerprintMessage::class, UploadFingerprintMessage.serializer())
		contextual(UploadGeoEventMessage::class, UploadGeoEventMessage.serializer())
		contextual(UploadAppTrackingEventMessage::class, UploadAppTrackingEventMessage.serializer())
		// Last of the nine entries and the only one from the terms package. A second contextual
		// call for a class already registered here with a different serializer would make the
		// builder throw while this property initializes, and construction of the whole module
		// would fail.
		contextual(WriteAcceptedTermsMessage::class, WriteAcceptedTermsMessage.serializer())
	}
}
