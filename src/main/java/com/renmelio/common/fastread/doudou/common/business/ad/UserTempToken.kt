package com.renmelio.common.fastread.doudou.common.business.ad

/**
 * The data of GET /saf/user/token (ADsService.getUserTempToken); no caller reads a field of it.
 */
class UserTempToken
