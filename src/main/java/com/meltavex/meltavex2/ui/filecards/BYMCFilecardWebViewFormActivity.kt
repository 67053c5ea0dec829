package com.meltavex.meltavex2.ui.filecards

/** The form of a multiple-choice filecard. */
class BYMCFilecardWebViewFormActivity : BYAbstractWebViewFormActivity()
