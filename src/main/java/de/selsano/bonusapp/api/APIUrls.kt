/*
 * Holds the app's request addresses as compile-time string constants. The config, update-check and
 * agency entries are full URLs with a host, while the info entries are bare JSON file names. The
 * remaining entries are host-less paths starting with a slash, some under /v2 and some without it.
 * Several paths end in an open query parameter or contain hash tokens, so callers must complete
 * them before use.
 */
package de.selsano.bonusapp.api

object APIUrls {
    // URL to get the information about the endpoints
    const val URL_INFO = "https://config.example/"

    // URL to get information about available updates
    const val URL_UPDATE_CHECK = "https://update-check.example"

    // Names of the info files
    const val INFO_FILE_SELSANO = "selsano_bonus.json"
    const val INFO_FILE_SELSANO_POTZBLITZ = "selsano_bonus_potzblitz.json"
    const val INFO_FILE_SELSANO_FITCASH = "selsano_bonus_fitcash.json"
    const val INFO_FILE_SELSANO_BABY_BONUS = "selsano_bonus_babybonus.json"
    const val INFO_FILE_SELSANO_BONUS_SUBMITTED = "selsano_bonus_submitted.json"

    /**
     * A full URL, unlike the host-less paths that follow.
     */
    const val URL_AGENCIES = "https://www.health-insurer.example/service-center-api"

    const val URL_SYSTEM_STATUS = "/v2/general/system-status"
    const val URL_GENERAL_SESSION = "/general/session"
    const val URL_OAUTH = "/oauth"
    const val URL_REGISTRATION = "/v2/member/registration"
    /**
     * The #insurance_number and #date_of_birth tokens stay literal in the string until replaced
     * with real values.
     */
    const val URL_SERVICE_MEMBER_INFO = "/service/member-info/selsano-www/#insurance_number?date_of_birth=#date_of_birth"
    const val URL_MEMBER_INFO = "/v2/member/info"
    /**
     * The value after types= must be appended; used as is, that parameter is empty.
     */
    const val URL_POSTBOX = "/v2/member/process?types="
    /**
     * Page size is fixed at 100, so this URL alone requests at most one page of that size.
     */
    const val URL_FAQ_LIST = "/general/faq?page-size=100"
    const val URL_GENERAL_UPLOAD = "/general/upload"
    const val URL_CHANGE_PASSWORD = "/v2/member/password-change-request"
    /**
     * The parameter is written pageSize here but page-size in the FAQ path.
     */
    const val URL_CARE_PROVIDER = "/v2/fitcash/care-provider?pageSize=1000"

    /**
     * The year must be appended after year= to complete the query.
     */
    const val URL_FITCASH_MEASURE = "/v2/fitcash/measure?year="
    const val URL_FITCASH_CONDUCTED_MEASURE = "/v2/fitcash/conducted-measure"
    const val URL_FITCASH_SUBMIT_CONDUCTED_MEASURE = "/v2/fitcash/conducted-measure-submission"
    const val URL_FITCASH_PAYOUT_TYPE = "/v2/fitcash/conducted-measure-submission/payout-type"
    /**
     * Unversioned path without a year query, unlike the /v2 measure path above.
     */
    const val URL_FITCASH_MEASURE_2020 = "/fitcash/measure"

    /**
     * returnAll=0 is baked into the constant and cannot vary per call.
     */
    const val URL_BABY_BONUS_MEASURE = "/v2/baby-bonus/measure?returnAll=0"
    const val URL_BABY_BONUS_CONDUCTED_MEASURE = "/v2/baby-bonus/conducted-measure"
    const val URL_BABY_BONUS_CONDUCTED_SUB_MEASURE = "/v2/baby-bonus/conducted-sub-measure"
    const val URL_BABY_BONUS_CONDUCTED_MEASURE_SUBMISSION = "/v2/baby-bonus/conducted-measure-submission"
    const val URL_BABY_BONUS_PAYOUT_TYPE = "/v2/baby-bonus/conducted-measure-submission/payout-type"
    const val URL_BABY_BONUS_BONUS = "/v2/baby-bonus/bonus"
    const val URL_BABY_BONUS_CHILD = "/v2/baby-bonus/bonus-child"

    /**
     * Potzblitz paths have no /v2 prefix.
     */
    const val URL_POTZBLITZ_BOOKLET_OWNER_EXIST = "/potzblitz/booklet-owner-exists"
    const val URL_POTZBLITZ_SUBMISSION = "/potzblitz/submission"
}
