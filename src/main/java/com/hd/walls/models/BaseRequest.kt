package com.hd.walls.models

/**
 * @description Базовый класс для составления запросов
 */
abstract class BaseRequest {
	companion object {
		/**
		 * Key names shared by request builders; changing them changes every request using them.
		 */
		const val KEY_CATEGORY = "cat"
		const val KEY_BLOCK = "block"
	}
}
