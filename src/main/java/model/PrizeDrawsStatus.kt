package model

import app.measurement.viewmodel.NextPrizeDrawsStatus

/** The next weekly and special prize draws with the user's standing; same as [NextPrizeDrawsStatus]. */
typealias PrizeDrawsStatus = NextPrizeDrawsStatus
