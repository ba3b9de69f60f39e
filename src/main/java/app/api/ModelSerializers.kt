/*
 * Builds the one kotlinx.serialization module that the API model types are encoded and decoded
 * with. It maps each request, response and value class to its generated serializer by class. It
 * lists which concrete classes may stand in for each abstract or interface type. It then merges in
 * modules defined on other types and in a second package. Contextual entries serve lookups by
 * exact KClass, while the polymorphic blocks drive the class discriminator that a format such as
 * Json writes on encode and reads back on decode. Any conflicting registration throws while the
 * module is being assembled, so a bad entry fails on first use, not at compile time.
 */
package app.api

import com.taldatix.measurementkit.model.authentication.LoginRequest

import org.lanvibex.model.common.ConditionableLock
import org.lanvibex.model.common.Event
import app.gamification.reward.Achievement
import app.gamification.reward.TrustLockBase

import com.taldatix.measurementkit.model.analytics.AnalyticsResponse
import com.taldatix.measurementkit.model.analytics.SignInMethod
import com.taldatix.measurementkit.model.attribution.AcquisitionAttributionRequest
import com.taldatix.measurementkit.model.attribution.ReferralAttributionEvent
import com.taldatix.measurementkit.model.attribution.ReferralAttributionEventsResponse
import com.taldatix.measurementkit.model.attribution.ReferralAttributionRequest
import com.taldatix.measurementkit.model.authentication.AccessTokenResponse
import com.taldatix.measurementkit.model.authentication.AppleLoginRequest
import com.taldatix.measurementkit.model.authentication.CreateAccessTokenRequest
import com.taldatix.measurementkit.model.authentication.EmailLoginRequest
import com.taldatix.measurementkit.model.authentication.GoogleLoginRequest
import com.taldatix.measurementkit.model.authentication.LoginResponse
import com.taldatix.measurementkit.model.authentication.PanelSyncLoginRequest
import com.taldatix.measurementkit.model.authentication.PhoneNumberLoginRequest
import com.taldatix.measurementkit.model.authentication.RefreshAccessTokenRequest
import com.taldatix.measurementkit.model.common.ApiAction
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.common.ErrorResponse
import com.taldatix.measurementkit.model.common.Image
import com.taldatix.measurementkit.model.common.ImageSet
import com.taldatix.measurementkit.model.common.LocalizedStrings
import com.taldatix.measurementkit.model.common.LocalizedStringsDefinition
import com.taldatix.measurementkit.model.common.MeasurementKitClientError
import com.taldatix.measurementkit.model.common.MeasurementKitError
import com.taldatix.measurementkit.model.gamification.EnterNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.EnterWebSurveyRequest
import com.taldatix.measurementkit.model.gamification.FinishNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.NativeSurvey
import com.taldatix.measurementkit.model.gamification.PollTask
import com.taldatix.measurementkit.model.gamification.ZenreRixEvent
import com.taldatix.measurementkit.model.gamification.PrizeWinner
import com.taldatix.measurementkit.model.gamification.QualificationGroupTask
import com.taldatix.measurementkit.model.gamification.ScoreKey
import com.taldatix.measurementkit.model.gamification.StaticTask
import com.taldatix.measurementkit.model.gamification.SurveyCategoriesResponse
import com.taldatix.measurementkit.model.gamification.SurveyCategory
import com.taldatix.measurementkit.model.gamification.SurveyFeedback
import com.taldatix.measurementkit.model.gamification.SurveyOpportunityTask
import com.taldatix.measurementkit.model.gamification.SurveyStatus
import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse
import com.taldatix.measurementkit.model.gamification.TrustLockReason
import com.taldatix.measurementkit.model.gamification.WebSurvey
import com.taldatix.measurementkit.model.links.AlertAction
import com.taldatix.measurementkit.model.location.GeoCoordinate
import com.taldatix.measurementkit.model.location.GeoEvent
import com.taldatix.measurementkit.model.location.GeoLocation
import com.taldatix.measurementkit.model.measurement.MeasurementFeaturesUpdateRequest
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import com.taldatix.measurementkit.model.measurement.MeasurementStateResponse
import com.taldatix.measurementkit.model.measurement.MeasurementStateUpdateRequest
import com.taldatix.measurementkit.model.rating.ReminderThreshold
import com.taldatix.measurementkit.model.reward.ZenreRix
import com.taldatix.measurementkit.model.reward.ZenreRixAvailableTicketCountResponse
import com.taldatix.measurementkit.model.reward.ZenreRixResponse
import com.taldatix.measurementkit.model.reward.ZenreRixSummary
import com.taldatix.measurementkit.model.reward.ZenreRixTicketResponse
import com.taldatix.measurementkit.model.reward.ZenreRixTicketsResponse
import com.taldatix.measurementkit.model.reward.PrizeDrawsResponse
import com.taldatix.measurementkit.model.reward.PrizePool
import com.taldatix.measurementkit.model.reward.PrizeWinnersResponse
import com.taldatix.measurementkit.model.store.GiftCardItem
import com.taldatix.measurementkit.model.surveys.AssignSurveyRequest
import com.taldatix.measurementkit.model.surveys.PollVoteRequest
import com.taldatix.measurementkit.model.surveys.PollVotesRequest
import com.taldatix.measurementkit.model.surveys.SurveyErrorLogRequest
import com.taldatix.measurementkit.model.surveys.UpdateSurveyRequest
import com.taldatix.measurementkit.model.surveys.UpdateSurveyResponse
import com.taldatix.measurementkit.model.terms.AcceptedTerms
import com.taldatix.measurementkit.model.user.AttributionDetails
import com.taldatix.measurementkit.model.user.ConfirmPhoneNumberRequest
import com.taldatix.measurementkit.model.user.ConfirmPhoneNumberResponse
import com.taldatix.measurementkit.model.user.ConfirmationStatus
import com.taldatix.measurementkit.model.user.EmailStatusResponse
import com.taldatix.measurementkit.model.user.InitiatePhoneNumberValidationResponse
import com.taldatix.measurementkit.model.user.PhoneNumberStatusResponse
import com.taldatix.measurementkit.model.user.ProfileRequest
import com.taldatix.measurementkit.model.user.ProfileResponse
import com.taldatix.measurementkit.model.user.Qualification
import com.taldatix.measurementkit.model.user.QualificationAnswer
import com.taldatix.measurementkit.model.user.UpdateDeviceTokenRequest
import com.taldatix.measurementkit.model.user.UpdateEmailRequest
import com.taldatix.measurementkit.model.user.UpdateEmailResponse
import com.taldatix.measurementkit.model.user.UpdateLocaleRequest
import com.taldatix.measurementkit.model.user.UpdatePhoneNumberRequest
import com.taldatix.measurementkit.model.user.UpdatePhoneNumberResponse
import com.taldatix.measurementkit.model.user.UserDeletionRequest
import com.taldatix.measurementkit.model.user.UserSummariesRequest
import com.taldatix.measurementkit.model.user.UserSummariesResponse
import com.taldatix.measurementkit.model.user.UserSummary
import com.taldatix.measurementkit.model.user.ValidatePhoneNumberRequest
import com.taldatix.measurementkit.model.user.ValidationStatus
import com.taldatix.measurementkit.model.user.VerifyEmailRequest
import com.taldatix.measurementkit.model.user.VerifyPhoneNumberRequest
import com.taldatix.measurementkit.model.wallet.CurrencyKey

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

import org.lanvibex.model.wallet.CurrencyIdentifier

import org.lanvibex.model.gamification.Task

import store.ShopItem2

/**
 * Because the module sits in an object property, it is built once, on the first access to this
 * object, and the same instance is then shared by every caller that reads serializersModule.
 */
object ModelSerializers {
    /**
     * The trailing plus merges four more modules into the one built in this block. The last is
     * written with its full package because the bare name ModelSerializers here resolves to this
     * object itself, whose property is still being initialised. If two merged modules give the
     * same class, or the same subclass under one base, different serializers, the merge throws.
     */
    val serializersModule: SerializersModule = SerializersModule {
        // Each contextual entry maps a KClass to that class's generated serializer, so a lookup by
        // class, such as a property marked @Contextual or a getContextual call, can find it. The
        // same class may not be registered again with a different serializer, or building throws.
        contextual(AcquisitionAttributionRequest::class, AcquisitionAttributionRequest.serializer())
        contextual(ReferralAttributionRequest::class, ReferralAttributionRequest.serializer())
        // The five login request types are also registered below as subclasses of LoginRequest.
        // That is not a conflict, because contextual and polymorphic entries live in separate
        // tables: this one serves the exact class, the later one serves values declared as
        // LoginRequest.
        contextual(PhoneNumberLoginRequest::class, PhoneNumberLoginRequest.serializer())
        contextual(GoogleLoginRequest::class, GoogleLoginRequest.serializer())
        contextual(AppleLoginRequest::class, AppleLoginRequest.serializer())
        contextual(EmailLoginRequest::class, EmailLoginRequest.serializer())
        contextual(PanelSyncLoginRequest::class, PanelSyncLoginRequest.serializer())
        contextual(LoginResponse::class, LoginResponse.serializer())
        contextual(ErrorResponse::class, ErrorResponse.serializer())
        contextual(CreateAccessTokenRequest::class, CreateAccessTokenRequest.serializer())
        contextual(RefreshAccessTokenRequest::class, RefreshAccessTokenRequest.serializer())
        contextual(AccessTokenResponse::class, AccessTokenResponse.serializer())
        contextual(UpdateEmailRequest::class, UpdateEmailRequest.serializer())
        contextual(UpdateEmailResponse::class, UpdateEmailResponse.serializer())
        contextual(VerifyEmailRequest::class, VerifyEmailRequest.serializer())
        contextual(EmailStatusResponse::class, EmailStatusResponse.serializer())
        contextual(UpdatePhoneNumberRequest::class, UpdatePhoneNumberRequest.serializer())
        contextual(UpdatePhoneNumberResponse::class, UpdatePhoneNumberResponse.serializer())
        contextual(VerifyPhoneNumberRequest::class, VerifyPhoneNumberRequest.serializer())
        contextual(InitiatePhoneNumberValidationResponse::class, InitiatePhoneNumberValidationResponse.serializer())
        contextual(ValidatePhoneNumberRequest::class, ValidatePhoneNumberRequest.serializer())
        contextual(PhoneNumberStatusResponse::class, PhoneNumberStatusResponse.serializer())
        contextual(UserDeletionRequest::class, UserDeletionRequest.serializer())
        contextual(ProfileRequest::class, ProfileRequest.serializer())
        contextual(ProfileResponse::class, ProfileResponse.serializer())
        contextual(PollVoteRequest::class, PollVoteRequest.serializer())
        contextual(PollVotesRequest::class, PollVotesRequest.serializer())
        contextual(UpdateLocaleRequest::class, UpdateLocaleRequest.serializer())
        contextual(UpdateDeviceTokenRequest::class, UpdateDeviceTokenRequest.serializer())
        contextual(WebSurvey::class, WebSurvey.serializer())
        contextual(NativeSurvey::class, NativeSurvey.serializer())
        contextual(SurveyStatusResponse::class, SurveyStatusResponse.serializer())
        contextual(FinishNativeSurveyRequest::class, FinishNativeSurveyRequest.serializer())
        // SurveyStatus is registered here by class, next to SurveyStatusResponse above, so a
        // lookup of either class alone resolves without relying on the other.
        contextual(SurveyStatus::class, SurveyStatus.serializer())
        contextual(Configuration::class, Configuration.serializer())
        contextual(ReminderThreshold::class, ReminderThreshold.serializer())
        contextual(EnterWebSurveyRequest::class, EnterWebSurveyRequest.serializer())
        contextual(EnterNativeSurveyRequest::class, EnterNativeSurveyRequest.serializer())
        contextual(Image::class, Image.serializer())
        contextual(ImageSet::class, ImageSet.serializer())
        contextual(MeasurementStateUpdateRequest::class, MeasurementStateUpdateRequest.serializer())
        contextual(MeasurementStateResponse::class, MeasurementStateResponse.serializer())
        contextual(MeasurementState::class, MeasurementState.serializer())
        contextual(MeasurementStateFeatureFlag::class, MeasurementStateFeatureFlag.serializer())
        // ScoreKey and TrustLockReason also appear further down as the subclass of Achievement and
        // of TrustLockBase, for the same reason the login requests appear twice: one entry per
        // lookup style.
        contextual(ScoreKey::class, ScoreKey.serializer())
        contextual(TrustLockReason::class, TrustLockReason.serializer())
        contextual(QualificationAnswer::class, QualificationAnswer.serializer())
        contextual(LocalizedStrings::class, LocalizedStrings.serializer())
        contextual(LocalizedStringsDefinition::class, LocalizedStringsDefinition.serializer())
        contextual(AnalyticsResponse::class, AnalyticsResponse.serializer())
        contextual(SurveyFeedback::class, SurveyFeedback.serializer())
        contextual(SurveyCategory::class, SurveyCategory.serializer())
        contextual(SurveyCategoriesResponse::class, SurveyCategoriesResponse.serializer())
        contextual(ZenreRix::class, ZenreRix.serializer())
        contextual(ZenreRixSummary::class, ZenreRixSummary.serializer())
        contextual(PrizePool::class, PrizePool.serializer())
        contextual(ZenreRixResponse::class, ZenreRixResponse.serializer())
        contextual(PrizeDrawsResponse::class, PrizeDrawsResponse.serializer())
        contextual(PrizeWinnersResponse::class, PrizeWinnersResponse.serializer())
        contextual(ZenreRixTicketResponse::class, ZenreRixTicketResponse.serializer())
        contextual(ZenreRixTicketsResponse::class, ZenreRixTicketsResponse.serializer())
        contextual(ZenreRixAvailableTicketCountResponse::class, ZenreRixAvailableTicketCountResponse.serializer())
        contextual(AlertAction::class, AlertAction.serializer())
        contextual(UserSummary::class, UserSummary.serializer())
        contextual(UpdateSurveyRequest::class, UpdateSurveyRequest.serializer())
        contextual(UpdateSurveyResponse::class, UpdateSurveyResponse.serializer())
        contextual(AssignSurveyRequest::class, AssignSurveyRequest.serializer())
        contextual(PrizeWinner::class, PrizeWinner.serializer())
        contextual(SurveyErrorLogRequest::class, SurveyErrorLogRequest.serializer())
        contextual(MeasurementFeaturesUpdateRequest::class, MeasurementFeaturesUpdateRequest.serializer())
        contextual(GeoCoordinate::class, GeoCoordinate.serializer())
        contextual(GeoLocation::class, GeoLocation.serializer())
        contextual(GeoEvent::class, GeoEvent.serializer())
        contextual(SignInMethod::class, SignInMethod.serializer())
        contextual(UserSummariesRequest::class, UserSummariesRequest.serializer())
        contextual(UserSummariesResponse::class, UserSummariesResponse.serializer())
        contextual(ReferralAttributionEventsResponse::class, ReferralAttributionEventsResponse.serializer())
        contextual(ConfirmPhoneNumberRequest::class, ConfirmPhoneNumberRequest.serializer())
        contextual(ConfirmPhoneNumberResponse::class, ConfirmPhoneNumberResponse.serializer())
        contextual(AcceptedTerms::class, AcceptedTerms.serializer())
        // Each polymorphic block names which concrete classes may be written or read where the
        // declared type is the base. On encode, Json adds a discriminator holding the subclass's
        // serial name; on decode it reads that name to pick the serializer. An instance of a class
        // not listed here, or in a merged module, fails to encode with a SerializationException,
        // and an unlisted discriminator fails to decode.
        polymorphic(ShopItem2::class) {
            subclass(GiftCardItem::class, GiftCardItem.serializer())
        }
        // TrustLockReason is the one TrustLockBase subclass listed in this block, so a
        // TrustLockBase value round-trips only when it is a TrustLockReason.
        polymorphic(TrustLockBase::class) {
            subclass(TrustLockReason::class, TrustLockReason.serializer())
        }
        // The one-argument subclass form takes the class from the serializer's type argument, so
        // it registers the same thing as the two-argument form used elsewhere. Within one base,
        // every subclass needs a distinct serial name, or the builder throws.
        polymorphic(LoginRequest::class) {
            subclass(PhoneNumberLoginRequest.serializer())
            subclass(GoogleLoginRequest.serializer())
            subclass(AppleLoginRequest.serializer())
            subclass(EmailLoginRequest.serializer())
            subclass(PanelSyncLoginRequest.serializer())
        }
        // ScoreKey is registered under Achievement so that values declared as Achievement can
        // carry a ScoreKey through the discriminator.
        polymorphic(Achievement::class) {
            subclass(ScoreKey::class, ScoreKey.serializer())
        }
        // CurrencyKey fills the CurrencyIdentifier base, so a field declared as CurrencyIdentifier
        // decodes to a CurrencyKey when the discriminator names it.
        polymorphic(CurrencyIdentifier::class) {
            subclass(CurrencyKey::class, CurrencyKey.serializer())
        }
        // The five nested Qualification kinds share one base. The discriminator alone decides
        // which one a payload decodes into; for example, a name matching Qualification.Number's
        // serial name yields a Number, whatever the other fields hold.
        polymorphic(Qualification::class) {
            subclass(Qualification.Text.serializer())
            subclass(Qualification.Number.serializer())
            subclass(Qualification.Date.serializer())
            subclass(Qualification.SingleOption.serializer())
            subclass(Qualification.MultiOption.serializer())
        }
        // ZenreRixEvent and ReferralAttributionEvent come from different model packages but share
        // the Event base here. Their serial names must differ, or registration throws.
        polymorphic(Event::class) {
            subclass(ZenreRixEvent.serializer())
            subclass(ReferralAttributionEvent.serializer())
        }
        // The three AttributionDetails variants are chosen on decode by discriminator. A payload
        // naming none of them fails, because this block sets no default.
        polymorphic(AttributionDetails::class) {
            subclass(AttributionDetails.Referral.serializer())
            subclass(AttributionDetails.Organic.serializer())
            subclass(AttributionDetails.Acquisition.serializer())
        }
        // ApiAction is the one base in this block with a fallback for unknown input, which lets
        // new action kinds from the server be read without failing.
        polymorphic(ApiAction::class) {
            subclass(ApiAction.Checkout.serializer())
            subclass(ApiAction.Unknown.serializer())
            // The lambda receives the unmatched discriminator value and ignores it. Any action
            // whose discriminator matches neither Checkout nor Unknown is therefore decoded with
            // Unknown's serializer instead of failing the lookup. Encoding still needs a
            // registered subclass.
            defaultDeserializer { ApiAction.Unknown.serializer() }
        }
        // The same four task classes are registered under both ConditionableLock and Task. Each
        // base keeps its own subclass table, so a task class is accepted wherever either type is
        // declared. A new task type must be added to both blocks to be readable through both.
        polymorphic(ConditionableLock::class) {
            subclass(QualificationGroupTask::class, QualificationGroupTask.serializer())
            subclass(SurveyOpportunityTask::class, SurveyOpportunityTask.serializer())
            subclass(PollTask::class, PollTask.serializer())
            subclass(StaticTask::class, StaticTask.serializer())
        }
        // These entries mirror the ConditionableLock block one for one. A class listed in only one
        // of the two would encode as that base but fail when declared as the other.
        polymorphic(Task::class) {
            subclass(QualificationGroupTask::class, QualificationGroupTask.serializer())
            subclass(SurveyOpportunityTask::class, SurveyOpportunityTask.serializer())
            subclass(PollTask::class, PollTask.serializer())
            subclass(StaticTask::class, StaticTask.serializer())
        }
        // The three ValidationStatus states use the explicit class-and-serializer form. The serial
        // name of each serializer is what the discriminator carries on the wire.
        polymorphic(ValidationStatus::class) {
            subclass(ValidationStatus.None::class, ValidationStatus.None.serializer())
            subclass(ValidationStatus.Pending::class, ValidationStatus.Pending.serializer())
            subclass(ValidationStatus.Verified::class, ValidationStatus.Verified.serializer())
        }
        // ConfirmationStatus has exactly two registered states, so a discriminator naming anything
        // else fails to decode, because this block sets no default deserializer.
        polymorphic(ConfirmationStatus::class) {
            subclass(ConfirmationStatus.Required::class, ConfirmationStatus.Required.serializer())
            subclass(ConfirmationStatus.NotRequired::class, ConfirmationStatus.NotRequired.serializer())
        }
    } + MeasurementKitError.model + MeasurementKitClientError.model + MeasurementState.model +
        org.lanvibex.model.ModelSerializers.serializersModule
}
