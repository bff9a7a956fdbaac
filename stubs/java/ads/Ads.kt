/* Stand-ins for the ad SDK's slots of the sticker detail (see adbase.BaseAdManager, AdPlacement). */
package ads

import adbase.BaseAdManager

object RewardAds : BaseAdManager("reward_sticker", true)

object InterstitialAds : BaseAdManager("interstitial_sticker")

object ExitAds : BaseAdManager("exit_sticker")

object BannerAds : AdPlacement()

/** How the sticker download is reached. */
enum class StickerSource { DEFAULT }
