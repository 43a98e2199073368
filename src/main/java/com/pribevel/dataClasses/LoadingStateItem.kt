package com.pribevel.dataClasses

/** Payload of the loading row of a list. */
class LoadingStateItem
