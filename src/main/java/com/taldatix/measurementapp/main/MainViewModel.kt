package com.taldatix.measurementapp.main

/** The main screen's view model, kept across the activity's recreation. */
typealias MainViewModel = MainCoordinatorImpl.MainViewModel
