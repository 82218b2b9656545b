/*
 * Builds and caches the session objects for one SDK session, picking the liveness or
 * genuine-presence variant from the capability that the config provider reports. Every
 * collaborator sits in its own lazy holder, so nothing is built until first use and each is built
 * at most once per instance. The two ConfigSource properties are the entry points: reading
 * settings builds the frame-processing object and any helpers it pulls in, while reading lifecycle
 * builds the orientation launcher, which in turn forces the screen state. Most constructor
 * arguments are flows and state holders taken from sdkConfig.transport, so the objects built here
 * communicate through those shared streams rather than through direct references to each other.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.camera.Context2
import com.jallelor.sdk.core.capability.ConfigProvider
import com.jallelor.sdk.core.capability.DeviceCapability
import com.jallelor.sdk.core.contract.ConfigSource
import com.jallelor.sdk.core.contract.ProofContext
import com.jallelor.sdk.core.defaults.OrientationLauncher
import com.jallelor.sdk.core.events.Analyzer
import com.jallelor.sdk.core.events.DefaultOptions
import com.jallelor.sdk.core.events.FrameRateProvider
import com.jallelor.sdk.core.events.IntConst
import com.jallelor.sdk.core.events.ProcessorContract
import com.jallelor.sdk.core.flags.FlagSet
import com.jallelor.sdk.core.flags.ScreenState
import com.jallelor.sdk.core.flow2.CountdownController
import com.jallelor.sdk.core.flow2.Session
import com.jallelor.sdk.core.flow3.BitmapProcessor
import com.jallelor.sdk.core.flow3.CaptureSession
import com.jallelor.sdk.core.flow3.FeedbackController
import com.jallelor.sdk.core.flow3.FrameProcessor
import com.jallelor.sdk.core.flow3.FrameProcessor2
import com.jallelor.sdk.core.flow3.ScanSessionManager
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The three constructor values are only read inside the lazy blocks, so they must be fully usable
 * before settings, lifecycle or createScreen is first accessed.
 */
class SessionComponents(
    val sdkConfig: ProofContext,
    val repository: ConfigProvider,
    val timer: Context2
) : ConfigSource {

    /**
     * Typed as ScreenState so that both branches of the when below can be stored in one holder.
     */
    private val screenLazy = lazy<ScreenState> {
        // The capability is read once, on first access, so a later change in the repository does
        // not swap the screen object already built.
        when (repository.capability) {
            // The liveness screen gets a FlagSet built from the user id alone, and sharedState is
            // passed with an unchecked cast to SharedFlow<*>.
            DeviceCapability.LIVENESS -> Session(
                sdkConfig.transport.previewEvents.asSharedFlow(),
                sdkConfig.transport.previewFlow.asSharedFlow(),
                sdkConfig.transport.livenessState.asStateFlow(),
                sdkConfig.transport.sharedState as SharedFlow<*>,
                sdkConfig.errorPolicy.retryPolicy,
                sdkConfig.transport.intFlow,
                sdkConfig.transport.surfaceFlow,
                sdkConfig.analytics.timeouts,
                sdkConfig.transport.sizeState,
                sdkConfig.transport.intState,
                sdkConfig.transport.firstState,
                sdkConfig.transport.secondState,
                sdkConfig.transport.stateOne.asStateFlow(),
                sdkConfig.transport.stateTwo.asStateFlow(),
                sdkConfig.transport.commandEvents,
                sdkConfig.transport.errorEvents,
                sdkConfig.transport.flagValue.asStateFlow(),
                sdkConfig.recorder,
                FlagSet(repository.userId)
            )

            // The genuine-presence screen gets a FlagSet built from the user id, the session token
            // and the current enabled flag, so that flag is fixed at the moment the screen is
            // first built.
            DeviceCapability.GENUINE_PRESENCE -> CountdownController(
                tokenRequest = sdkConfig.transport.sessionEvents,
                eventEmitter = sdkConfig.transport.progressEvents.asSharedFlow(),
                resolvedTokenListener = sdkConfig.transport.resultEvents.asSharedFlow(),
                proofHandler = sdkConfig.transport.status.asStateFlow(),
                mandatoryCheckFlow = sdkConfig.transport.phase.asStateFlow(),
                previewPaneState = sdkConfig.errorPolicy.retryPolicy,
                previewShownFlow = sdkConfig.transport.intFlow,
                appCanSeeTheFaceFirstTimeListener = sdkConfig.transport.surfaceFlow,
                cameraView = sdkConfig.analytics.timeouts,
                proofSubmitted = sdkConfig.transport.sizeState,
                proofSubmissionDelayMillis = sdkConfig.transport.intState,
                livenessScreenConfiguration = sdkConfig.transport.firstState,
                useStrictFlowClearFeedbackStringSize = sdkConfig.transport.secondState,
                scrimViewCentreYOverride = sdkConfig.transport.stateOne.asStateFlow(),
                faceShapeFraction = sdkConfig.transport.stateTwo.asStateFlow(),
                clStatusIconMaxSize = sdkConfig.transport.commandEvents,
                sdkConfig = sdkConfig.transport.errorEvents,
                disabledStatusText = sdkConfig.transport.flagValue.asStateFlow(),
                disabledStatusTextColorOverride = sdkConfig.recorder,
                marcoViewYOffset = FlagSet(
                    repository.userId,
                    repository.sessionToken,
                    repository.flagState.isEnabled
                )
            )
        }
    }

    /**
     * The retry delay from the error policy doubles as the config fetch timeout, and
     * createScreen() here means reading lifecycle also builds the screen state.
     */
    private val intConstLazyDefault = lazy {
        OrientationLauncher(
            context = sdkConfig.context,
            configFetchTimeoutMillis = sdkConfig.errorPolicy.retryPolicy.retryDelay,
            screenController = createScreen()
        )
    }

    /**
     * Both branches share the Analyzer from createTry(), but only one branch runs per instance, so
     * a single BitmapProcessor is ever built.
     */
    private val shortValueLazy = lazy<FrameProcessor> {
        when (repository.capability) {
            // The timeouts argument depends on the FrameProcessor2 from resolveConst() also being
            // a FrameRateProvider; if it is not, the cast throws ClassCastException on first
            // access to settings.
            DeviceCapability.LIVENESS -> CaptureSession(
                context = sdkConfig.context,
                countdownTimer = timer,
                configProvider = repository,
                analyzer = createTry(),
                counterFlow = sdkConfig.transport.sharedState,
                deviceFlow = sdkConfig.transport.orientation,
                screenFlow = sdkConfig.transport.stateOne.asStateFlow(),
                trackingId = sdkConfig.transport.livenessState,
                sessionEvents = sdkConfig.transport.previewEvents,
                progressEvents = sdkConfig.transport.previewFlow,
                resultEvents = sdkConfig.transport.sizeState.asStateFlow(),
                status = sdkConfig.transport.commandFlow.asSharedFlow(),
                phase = sdkConfig.transport.firstState.asStateFlow(),
                cameraError = sdkConfig.transport.intState.asStateFlow(),
                lastFrame = sdkConfig.transport.secondState.asStateFlow(),
                frameState = sdkConfig.transport.stateEvents,
                cameraState = sdkConfig.transport.frameState,
                faceState = sdkConfig.transport.captureEvents,
                frameEvents = sdkConfig.transport.sizeFlow,
                previewEvents = sdkConfig.transport.deviceFlow,
                previewFlow = sdkConfig.transport.screenFlow,
                recorder = sdkConfig.renderer,
                timeouts = resolveConst() as FrameRateProvider
            )

            // Only this branch pulls in the ScanSessionManager via createIntConst(), so in
            // liveness mode that object is never built.
            DeviceCapability.GENUINE_PRESENCE -> FeedbackController(
                context = sdkConfig.context,
                countdownTimer = timer,
                configProvider = repository,
                intConst = createIntConst(),
                lazyTry = createTry(),
                faceState = sdkConfig.transport.captureEvents,
                captureEvents = sdkConfig.transport.status,
                sessionEvents = sdkConfig.transport.sessionEvents.asSharedFlow(),
                progressEvents = sdkConfig.transport.progressEvents,
                resultEvents = sdkConfig.transport.resultEvents,
                cameraState = sdkConfig.analytics.trackingId,
                frameState = sdkConfig.analytics.timeouts,
                captureError = sdkConfig.transport.cameraError,
                errorEvents = sdkConfig.transport.sizeFlow,
                progressFlow = sdkConfig.transport.intState.asStateFlow(),
                eventEmitter = sdkConfig.transport.stateEvents,
                analytics = sdkConfig.transport.frameState,
                recorder = sdkConfig.transport.deviceFlow,
                themeResId = sdkConfig.transport.counterFlow,
                rendererProvider = sdkConfig.transport.screenFlow,
                errorDispatcher = sdkConfig.logger,
                tokenGetter = sdkConfig.transport.phase
            )
        }
    }

    /**
     * The scan manager is fed read-only views of the camera and face state and of frame events,
     * together with the retry policy.
     */
    private val intConstLazy = lazy {
        ScanSessionManager(
            context = sdkConfig.context,
            cameraState = sdkConfig.transport.cameraState.asStateFlow(),
            cameraError = sdkConfig.transport.cameraError,
            faceState = sdkConfig.transport.faceState.asStateFlow(),
            frameEvents = sdkConfig.transport.frameEvents.asSharedFlow(),
            eventEmitter = sdkConfig.deviceInfo,
            resolvedTokenListener = sdkConfig.errorPolicy.retryPolicy
        )
    }

    /**
     * The analyzer is built from the analytics device id alone and is shared by whichever frame
     * processor is built.
     */
    private val tryValue = lazy {
        BitmapProcessor(sdkConfig.analytics.deviceId)
    }

    /**
     * This processor reads from the same commandFlow that the liveness CaptureSession receives as
     * its shared-flow status.
     */
    private val constLazy = lazy {
        FrameProcessor2(
            captureEvents = sdkConfig.transport.commandFlow,
            frameRate = sdkConfig.analytics.frameRate
        )
    }

    /**
     * Delegating to the lazy holder means the first read builds the whole processing chain, and
     * every later read returns the same instance.
     */
    override val settings: ProcessorContract by shortValueLazy

    /**
     * The first read builds the OrientationLauncher and, through it, the screen state.
     */
    override val lifecycle: DefaultOptions by intConstLazyDefault

    /**
     * This is public and returns the same cached instance that the launcher holds, so outside
     * callers and lifecycle share one screen object.
     */
    fun createScreen(): ScreenState = screenLazy.value

    /**
     * The private accessors below give the lazy blocks a shared instance without exposing the
     * holders themselves.
     */
    private fun resolveConst(): FrameProcessor2 = constLazy.value

    private fun createIntConst(): IntConst = intConstLazy.value

    private fun createTry(): Analyzer = tryValue.value

}
