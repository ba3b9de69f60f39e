package app.device

import app.survey2.MediaSurvey

/** The survey's campaign id (its reference), which the kit's survey tables are keyed by. */
internal val MediaSurvey.id: String
    get() = reference
