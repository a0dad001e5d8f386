package com.tencent.qqmusicrecognition.base.mvvm

/**
 * Marks a use case: the business steps a view model asks for, over one or more repositories.
 */
interface IUseCase
