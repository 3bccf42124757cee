package com.tuya.smart.homepage.mask.api

/**
 * Contract of the homepage guide service.
 */
interface IGuideService
