package app.ranking

/** A ranking page that can render what it shows as an image to share. */
interface RankingListFragment {
    fun shareRankImage()
}
