package app.polls

import app.survey.PollVotesWizard

/** The polls the screen shows: the votes wizard over the poll tasks. */
internal typealias PollsModel = PollVotesWizard
