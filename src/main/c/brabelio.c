/* The jokers-wild poker machine of MyApp and MySettings, over JNI: a 53-card deck and the hand ranking.
 * Card codes, shared with the renderer (MyRender): 0 no card; 1 + rank * 4 + suit for rank 0-12 (2 ... A, as
 * CanvasRenderer.RANK_LABELS) and suit 0-3 (clubs, diamonds, hearts, spades); 53 the joker. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define JOKER 53

/* Hand ranks: indices of MySettings.handNames and payoutTable */
enum { NATURAL_ROYAL, FIVE_KIND, WILD_ROYAL, STRAIGHT_FLUSH, FOUR_KIND, FULL_HOUSE, FLUSH, STRAIGHT, THREE_KIND,
       TWO_PAIR, KINGS_OR_BETTER, NOTHING };

/* drawn[code] is set for each card dealt since the last ClearDrawStatus */
static unsigned char drawn[JOKER + 1];

/* Marks in made the cards whose rank occurs want times (or at least once when want is 0) */
static void mark(const int *count, const int *rank, int want, int only, unsigned char *made) {
    for (int i = 0; i < 5; i++)
        made[i] = want ? (count[rank[i]] == want && (only < 0 || rank[i] == only)) : 1;
}

/* Ranks five cards that hold no joker; a royal flush comes back as NATURAL_ROYAL */
static int rank_natural(const int *code, unsigned char *made) {
    int count[13] = {0}, rank[5], pairs = 0, trips = 0, quads = 0, five = 0, high = -1, flush = 1, lo = 12, hi = 0;
    for (int i = 0; i < 5; i++) {
        rank[i] = (code[i] - 1) / 4;
        count[rank[i]]++;
        if ((code[i] - 1) % 4 != (code[0] - 1) % 4) flush = 0;
        if (rank[i] < lo) lo = rank[i];
        if (rank[i] > hi) hi = rank[i];
    }
    for (int r = 0; r < 13; r++) {
        if (count[r] == 2) {
            pairs++;
            high = r;
        }
        trips += count[r] == 3;
        quads += count[r] == 4;
        five += count[r] == 5;
    }
    /* A-2-3-4-5 is a straight too */
    int straight = !pairs && !trips && !quads && !five
                   && (hi - lo == 4 || (hi == 12 && count[0] && count[1] && count[2] && count[3]));
    if (five || (trips && pairs) || flush || straight) {
        mark(count, rank, 0, -1, made);
        return five ? FIVE_KIND : (straight && flush) ? (lo == 8 ? NATURAL_ROYAL : STRAIGHT_FLUSH)
             : (trips && pairs) ? FULL_HOUSE : flush ? FLUSH : STRAIGHT;
    }
    if (quads || trips || pairs == 2 || (pairs && high >= 11)) {
        mark(count, rank, quads ? 4 : trips ? 3 : 2, pairs == 1 && !trips ? high : -1, made);
        return quads ? FOUR_KIND : trips ? THREE_KIND : pairs == 2 ? TWO_PAIR : KINGS_OR_BETTER;
    }
    memset(made, 0, 5);
    return NOTHING;
}

/* Ranks five cards; a joker stands for whichever card gives the best hand, and a royal with it is wild */
static int rank_hand(const int *cards, unsigned char *made) {
    int code[5], joker = -1, best = NOTHING + 1;
    for (int i = 0; i < 5; i++) {
        code[i] = cards[i];
        if (cards[i] == JOKER) joker = i;
    }
    if (joker < 0) return rank_natural(code, made);
    for (int c = 1; c < JOKER; c++) {
        unsigned char m[5];
        code[joker] = c;
        int r = rank_natural(code, m);
        if (r == NATURAL_ROYAL) r = WILD_ROYAL;
        if (r < best) {
            best = r;
            memcpy(made, m, 5);
        }
    }
    return best;
}

/* Seeds the generator; the deck is left as it is, so a hand in play keeps its cards out of the draw */
JNIEXPORT void JNICALL Java_brabelio_jokerswild_MySettings_InitPokerMachine(JNIEnv *env, jclass cls) {
    struct timespec now;
    clock_gettime(CLOCK_REALTIME, &now);
    srand((unsigned) (now.tv_sec ^ now.tv_nsec) ^ ((unsigned) getpid() << 16));
}

JNIEXPORT void JNICALL Java_brabelio_jokerswild_MyApp_ClearDrawStatus(JNIEnv *env, jclass cls) {
    memset(drawn, 0, sizeof drawn);
}

/* A random card not drawn since the last ClearDrawStatus, or 0 when the deck is empty */
JNIEXPORT jint JNICALL Java_brabelio_jokerswild_MyApp_DrawOneCard(JNIEnv *env, jclass cls) {
    int left = 0;
    for (int c = 1; c <= JOKER; c++) left += !drawn[c];
    if (left == 0) return 0;
    int pick = rand() % left;
    for (int c = 1; c <= JOKER; c++) {
        if (!drawn[c] && pick-- == 0) {
            drawn[c] = 1;
            return c;
        }
    }
    return 0;
}

/* Ranks cards[0..4] after the deal (afterDraw false) into cards[15], or cards[5..9] after the draw into cards[16],
 * and sets hold[i] or hold[5 + i] for each card that makes the hand */
JNIEXPORT void JNICALL Java_brabelio_jokerswild_MyApp_GetCardStatus(JNIEnv *env, jclass cls, jintArray cards,
                                                                   jbooleanArray hold, jboolean afterDraw) {
    jint hand[5];
    jboolean made[5];
    int from = afterDraw ? 5 : 0;
    (*env)->GetIntArrayRegion(env, cards, from, 5, hand);
    jint rank = rank_hand(hand, made);
    (*env)->SetIntArrayRegion(env, cards, afterDraw ? 16 : 15, 1, &rank);
    (*env)->SetBooleanArrayRegion(env, hold, from, 5, made);
}
