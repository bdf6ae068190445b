/*
 * Performs one fixed, branch-free round of bitwise mixing on the integer fields of the jd object
 * handed to the constructor. The constructor stores only a reference, so each call to a changes
 * that shared object in place, and anyone else holding the same object sees the new values. Every
 * statement combines fields with AND, OR, XOR and complement. Many fields serve as scratch slots
 * that are overwritten several times in one call, so the statements must run in exactly this
 * order. Repeated calls keep evolving the same state, because each call starts from the values the
 * previous one left behind.
 */
package com.google.android.gms.internal;

/**
 * The only state is the reference to the jd object and no copy is taken, so two jy objects built
 * from the same jd step the same fields.
 */
final class jy implements jf {
    /**
     * Final, so the target cannot be swapped after construction; the constructor accepts null, but
     * the first field access in a would then throw NullPointerException.
     */
    final jd a;

    jy(jd state) {
        this.a = state;
    }

    /**
     * Runs the whole sequence once from top to bottom with no loops or branches, so every call
     * does the same amount of work. Because only &, |, ^ and ~ are used, each bit position of the
     * result depends only on the same bit position of the inputs, and nothing here can overflow.
     */
    @Override
    public void a(byte[] buf1, byte[] buf2) {
        // aF acts as a scratch slot, built in three steps as bK ^ (ci & ~(aD ^ aF)) and then
        // folded into F. With 4-bit values aD=0101, aF=0011, ci=1100 and bK=0000, the steps give
        // 0110, then 1000, then 1000.
        this.a.aF = this.a.aD ^ this.a.aF;
        this.a.aF = this.a.ci & (~this.a.aF);
        this.a.aF = this.a.bK ^ this.a.aF;
        // F must be refreshed before the statements below read it: they build many products of F
        // with al, N and p, and all of them would otherwise see the value from before this round.
        this.a.F = this.a.aF ^ this.a.F;
        this.a.aF = this.a.p | this.a.F;
        // bK, aD and bZ are reassigned here as scratch; their old values were already consumed
        // when aF and F were built above, which is why the overwrite comes only after that.
        this.a.bK = this.a.al | this.a.F;
        this.a.aD = this.a.F & this.a.al;
        this.a.s = this.a.N & this.a.aD;
        this.a.bZ = this.a.al ^ this.a.F;
        this.a.bX = this.a.N & (~this.a.bZ);
        this.a.bX = this.a.bK ^ this.a.bX;
        // bZ ^ (N & bZ) reduces to bZ & ~N, so a bit survives only where bZ is 1 and N is 0. For
        // example, bZ=1100 and N=1010 give 1100 ^ 1000 = 0100.
        this.a.W = this.a.N & this.a.bZ;
        this.a.W = this.a.bZ ^ this.a.W;
        this.a.ce = this.a.N & (~this.a.bZ);
        this.a.aR = this.a.bZ ^ this.a.N;
        // ag here and cB a few statements later both start as N & ~F, and cw, bK and bZ each begin
        // as N & F. Each copy is then combined differently, so they diverge and cannot be shared
        // without changing the result.
        this.a.ag = this.a.N & (~this.a.F);
        this.a.cw = this.a.N & this.a.F;
        this.a.cw = this.a.bK ^ this.a.cw;
        this.a.bK = this.a.N & this.a.F;
        this.a.bK = this.a.aD ^ this.a.bK;
        this.a.aD = this.a.F & this.a.p;
        this.a.cx = this.a.al & (~this.a.F);
        this.a.cy = this.a.N & (~this.a.cx);
        this.a.cz = this.a.cx | this.a.F;
        this.a.cA = this.a.N & this.a.cz;
        this.a.cA = this.a.cx ^ this.a.cA;
        // bR folds in its own old value rather than being overwritten, so its previous content
        // carries into the later stages. cz is read here before it is reassigned on the next line.
        this.a.bR = this.a.cz ^ this.a.bR;
        this.a.cz = this.a.N & this.a.cz;
        this.a.cz = this.a.bZ ^ this.a.cz;
        this.a.cx = this.a.N & (~this.a.cx);
        this.a.bZ = this.a.N & this.a.F;
        this.a.bZ = this.a.al ^ this.a.bZ;
        this.a.cB = this.a.N & (~this.a.F);
        this.a.cC = this.a.F & (~this.a.al);
        this.a.cD = this.a.F & (~this.a.cC);
        this.a.cy = this.a.cD ^ this.a.cy;
        this.a.aH = this.a.cD ^ this.a.aH;
        this.a.cD = this.a.N & (~this.a.cC);
        this.a.cD = this.a.cC ^ this.a.cD;
        this.a.cB = this.a.cC ^ this.a.cB;
        this.a.cE = this.a.N & (~this.a.cC);
        this.a.cE = this.a.F ^ this.a.cE;
        this.a.cF = this.a.cC ^ this.a.N;
        // This stage pivots on bP, refreshed from y. The cG chain folds into bd and then into L,
        // and the bq chain folds into aL. L and aL are read much further down, so both must be
        // final before the h and ad stages.
        this.a.bP = this.a.y ^ this.a.bP;
        this.a.cG = this.a.bP & this.a.bT;
        this.a.cG = this.a.ak ^ this.a.cG;
        this.a.cG = this.a.O & (~this.a.cG);
        this.a.cG = this.a.co ^ this.a.cG;
        this.a.bd = this.a.cG ^ this.a.bd;
        this.a.L = this.a.bd ^ this.a.L;
        this.a.bq = this.a.bP ^ this.a.bq;
        this.a.bq = this.a.O & (~this.a.bq);
        this.a.bq = this.a.az ^ this.a.bq;
        // Clearing the bits that are set in G means G only masks this term. Wherever G is 1, bq
        // becomes 0 here, and after the XOR below it simply equals aZ.
        this.a.bq = this.a.bq & (~this.a.G);
        this.a.z = this.a.bP ^ this.a.z;
        this.a.aZ = this.a.z ^ this.a.aZ;
        this.a.bq = this.a.aZ ^ this.a.bq;
        this.a.aL = this.a.bq ^ this.a.aL;
        // a is masked in place by ~bz and then reused. cn picks it up at once, and the same masked
        // value is read again by the t chain and by at, well before a is given a fresh value in
        // the S stage.
        this.a.a = this.a.a & (~this.a.bz);
        this.a.cn = this.a.a ^ this.a.cn;
        this.a.bf = this.a.cn ^ this.a.bf;
        this.a.bf = this.a.ax & (~this.a.bf);
        this.a.bf = this.a.q ^ this.a.bf;
        // Q is refreshed here and drives the longest stage: almost every statement down to the v
        // update forms Q & x or Q & ~x for some field x, then mixes in A and bu. bf is already
        // consumed at this point and is reused as scratch for bW ^ Q.
        this.a.Q = this.a.bf ^ this.a.Q;
        this.a.bf = this.a.bW ^ this.a.Q;
        this.a.aC = this.a.Q & (~this.a.aC);
        this.a.bL = this.a.Q & this.a.bL;
        this.a.bL = this.a.bV ^ this.a.bL;
        this.a.bL = this.a.A & (~this.a.bL);
        this.a.bV = this.a.Q & (~this.a.I);
        this.a.bV = this.a.n ^ this.a.bV;
        this.a.bV = this.a.A & this.a.bV;
        this.a.n = this.a.Q & this.a.Y;
        this.a.n = this.a.ah ^ this.a.n;
        this.a.bO = this.a.Q & this.a.bO;
        this.a.bO = this.a.A & this.a.bO;
        this.a.bO = this.a.aC ^ this.a.bO;
        // OR with bu sets every bit where bu is 1, so at those positions bO, and later cj and bV,
        // are all ones whatever the Q-dependent terms hold. This reads bu from before its update
        // in the ad stage.
        this.a.bO = this.a.bu | this.a.bO;
        this.a.aA = this.a.Q & this.a.aA;
        this.a.aA = this.a.bI ^ this.a.aA;
        this.a.B = this.a.Q & this.a.B;
        this.a.B = this.a.A & (~this.a.B);
        this.a.cj = this.a.Q & (~this.a.cj);
        this.a.cj = this.a.bW ^ this.a.cj;
        this.a.cj = this.a.A & (~this.a.cj);
        this.a.cj = this.a.aA ^ this.a.cj;
        this.a.cj = this.a.bu | this.a.cj;
        this.a.aa = this.a.Q & (~this.a.aa);
        this.a.aa = this.a.bH ^ this.a.aa;
        this.a.bL = this.a.aa ^ this.a.bL;
        this.a.cj = this.a.bL ^ this.a.cj;
        // h is refreshed, and then pair products of h and L are taken while neither changes. aa
        // works out to (L | h) & ~L, which is h & ~L, the same bits as cj, because OR-ing in L and
        // then clearing L leaves only the bits of h.
        this.a.h = this.a.cj ^ this.a.h;
        // aD still holds F & p from the F stage, so this leaves h & ~(F & p).
        this.a.aD = this.a.h & (~this.a.aD);
        this.a.cj = this.a.h & (~this.a.L);
        this.a.bL = this.a.L | this.a.h;
        this.a.aa = this.a.bL & (~this.a.L);
        this.a.bH = this.a.h & this.a.L;
        this.a.aA = this.a.L & (~this.a.h);
        this.a.aB = this.a.Q & this.a.aB;
        this.a.aB = this.a.bc ^ this.a.aB;
        this.a.bV = this.a.aB ^ this.a.bV;
        this.a.bV = this.a.bu | this.a.bV;
        this.a.bg = this.a.Q & (~this.a.bg);
        this.a.bg = this.a.bm ^ this.a.bg;
        this.a.bg = this.a.A & this.a.bg;
        this.a.bg = this.a.n ^ this.a.bg;
        this.a.bV = this.a.bg ^ this.a.bV;
        this.a.V = this.a.bV ^ this.a.V;
        this.a.aH = this.a.V & (~this.a.aH);
        this.a.ck = this.a.Q & this.a.ck;
        this.a.ck = this.a.J ^ this.a.ck;
        this.a.ck = this.a.A & this.a.ck;
        this.a.ck = this.a.bf ^ this.a.ck;
        this.a.bM = this.a.Q & (~this.a.bM);
        this.a.bM = this.a.bo ^ this.a.bM;
        this.a.av = this.a.Q & (~this.a.av);
        this.a.av = this.a.ar ^ this.a.av;
        this.a.av = this.a.A & (~this.a.av);
        this.a.av = this.a.bM ^ this.a.av;
        this.a.av = this.a.av & (~this.a.bu);
        this.a.av = this.a.ck ^ this.a.av;
        this.a.cf = this.a.av ^ this.a.cf;
        this.a.av = this.a.cf | this.a.bE;
        this.a.d = this.a.d & (~this.a.Q);
        this.a.d = this.a.bI ^ this.a.d;
        this.a.B = this.a.d ^ this.a.B;
        this.a.bO = this.a.B ^ this.a.bO;
        this.a.v = this.a.bO ^ this.a.v;
        // The t chain here reads the masked a value from above and folds through by into M. From
        // there nearly every statement forms a product of M with one other field, masked by ~ac or
        // ~ay or OR-ed with bC or U. M itself stays fixed until it is XOR-ed with cr in the bn
        // stage.
        this.a.t = this.a.t & (~this.a.a);
        this.a.t = this.a.bn & (~this.a.t);
        this.a.t = this.a.bB ^ this.a.t;
        this.a.by = this.a.t ^ this.a.by;
        this.a.M = this.a.by ^ this.a.M;
        this.a.by = this.a.M & (~this.a.ao);
        this.a.by = this.a.R ^ this.a.by;
        // t takes the bits of by where ac is 0, and only afterwards is by OR-ed with ac. This
        // order matters, because t must read by before the OR sets the ac bits.
        this.a.t = this.a.by & (~this.a.ac);
        this.a.by = this.a.ac | this.a.by;
        this.a.bB = this.a.cb ^ this.a.M;
        this.a.bO = this.a.bB & (~this.a.ac);
        this.a.bh = this.a.bB ^ this.a.bh;
        this.a.B = this.a.bv ^ this.a.M;
        this.a.B = this.a.B & (~this.a.ac);
        this.a.d = this.a.M & this.a.ci;
        this.a.d = this.a.R ^ this.a.d;
        // aK and, further down, aM, bU and af OR M into their own old values, so those fields keep
        // bits from earlier rounds.
        this.a.aK = this.a.aK | this.a.M;
        this.a.aK = this.a.r ^ this.a.aK;
        this.a.bN = this.a.M | this.a.bN;
        this.a.bN = this.a.ba ^ this.a.bN;
        this.a.bN = this.a.bC | this.a.bN;
        this.a.ba = this.a.af ^ this.a.M;
        this.a.aW = this.a.ba ^ this.a.aW;
        this.a.ba = this.a.M & (~this.a.ci);
        this.a.ba = this.a.cb ^ this.a.ba;
        this.a.aM = this.a.aM | this.a.M;
        this.a.aM = this.a.aS ^ this.a.aM;
        this.a.r = this.a.aq | this.a.M;
        this.a.r = this.a.bC | this.a.r;
        this.a.bI = this.a.M & this.a.R;
        this.a.ck = this.a.bI & (~this.a.ac);
        this.a.bM = this.a.M & this.a.E;
        this.a.bM = this.a.E ^ this.a.bM;
        this.a.bO = this.a.bM ^ this.a.bO;
        this.a.bM = this.a.M & (~this.a.aN);
        this.a.bM = this.a.R ^ this.a.bM;
        this.a.t = this.a.bM ^ this.a.t;
        this.a.t = this.a.ay | this.a.t;
        this.a.bQ = this.a.M & this.a.bQ;
        this.a.bQ = this.a.bw ^ this.a.bQ;
        this.a.bM = this.a.bD & (~this.a.M);
        this.a.bM = this.a.aO ^ this.a.bM;
        this.a.bM = this.a.bM & (~this.a.bC);
        this.a.bM = this.a.bj ^ this.a.bM;
        this.a.bM = this.a.ae & (~this.a.bM);
        this.a.bM = this.a.aW ^ this.a.bM;
        this.a.bi = this.a.bM ^ this.a.bi;
        this.a.bM = this.a.M & this.a.E;
        this.a.bM = this.a.bM & (~this.a.ac);
        this.a.aW = this.a.M & (~this.a.E);
        this.a.aW = this.a.R ^ this.a.aW;
        this.a.aW = this.a.aW & (~this.a.ac);
        this.a.aW = this.a.ba ^ this.a.aW;
        this.a.aW = this.a.aW & (~this.a.ay);
        this.a.aW = this.a.d ^ this.a.aW;
        // OR with U forces ones wherever U is 1, and the same pattern closes B and aN. af is
        // instead cleared at the U bits with & ~U, so U splits these terms into forced-one and
        // forced-zero positions.
        this.a.aW = this.a.U | this.a.aW;
        this.a.d = this.a.M & this.a.bw;
        this.a.r = this.a.d ^ this.a.r;
        this.a.r = this.a.ae & this.a.r;
        this.a.d = this.a.M & (~this.a.ci);
        this.a.d = this.a.bJ ^ this.a.d;
        this.a.ba = this.a.ac | this.a.d;
        this.a.bM = this.a.d ^ this.a.bM;
        this.a.bU = this.a.bU | this.a.M;
        this.a.bU = this.a.aJ ^ this.a.bU;
        this.a.bU = this.a.bU & (~this.a.bC);
        this.a.bU = this.a.aK ^ this.a.bU;
        this.a.aK = this.a.M & this.a.ci;
        this.a.aK = this.a.bJ ^ this.a.aK;
        this.a.B = this.a.aK ^ this.a.B;
        this.a.B = this.a.ay | this.a.B;
        this.a.B = this.a.bO ^ this.a.B;
        this.a.B = this.a.B | this.a.U;
        this.a.bO = this.a.M & this.a.cb;
        this.a.bO = this.a.bJ ^ this.a.bO;
        this.a.an = this.a.M & this.a.an;
        this.a.an = this.a.as ^ this.a.an;
        this.a.bN = this.a.an ^ this.a.bN;
        this.a.an = this.a.M & (~this.a.bJ);
        this.a.an = this.a.cb ^ this.a.an;
        this.a.bS = this.a.an ^ this.a.bS;
        this.a.ck = this.a.an ^ this.a.ck;
        this.a.ck = this.a.ck & (~this.a.ay);
        this.a.af = this.a.af | this.a.M;
        this.a.af = this.a.as ^ this.a.af;
        this.a.af = this.a.bC | this.a.af;
        this.a.af = this.a.aM ^ this.a.af;
        this.a.af = this.a.ae & this.a.af;
        this.a.af = this.a.bN ^ this.a.af;
        this.a.Z = this.a.af ^ this.a.Z;
        this.a.af = this.a.M & this.a.E;
        this.a.af = this.a.aN ^ this.a.af;
        this.a.aN = this.a.ac & (~this.a.af);
        this.a.aN = this.a.an ^ this.a.aN;
        this.a.aN = this.a.aN & (~this.a.ay);
        this.a.aN = this.a.bM ^ this.a.aN;
        this.a.aN = this.a.U | this.a.aN;
        this.a.af = this.a.ac | this.a.af;
        this.a.af = this.a.bI ^ this.a.af;
        this.a.af = this.a.ay | this.a.af;
        this.a.af = this.a.bS ^ this.a.af;
        this.a.af = this.a.af & (~this.a.U);
        this.a.bS = this.a.M & (~this.a.ao);
        this.a.bS = this.a.ac | this.a.bS;
        this.a.bS = this.a.bO ^ this.a.bS;
        this.a.t = this.a.bS ^ this.a.t;
        this.a.aW = this.a.t ^ this.a.aW;
        // j is refreshed and combined with bE and al. bS and bI both come out as bE & ~j, and bM =
        // j ^ (bE & j) reduces to j & ~bE; with j=0110 and bE=0011 that is 0110 ^ 0010 = 0100.
        this.a.j = this.a.aW ^ this.a.j;
        this.a.aW = this.a.j ^ this.a.bE;
        this.a.t = this.a.aW & (~this.a.al);
        this.a.bS = this.a.bE & (~this.a.j);
        this.a.bO = this.a.bS & this.a.al;
        this.a.bI = this.a.bE & (~this.a.j);
        this.a.bM = this.a.bE & this.a.j;
        this.a.bM = this.a.j ^ this.a.bM;
        this.a.t = this.a.bM ^ this.a.t;
        this.a.t = this.a.aL & (~this.a.t);
        this.a.bD = this.a.M & (~this.a.bD);
        this.a.bD = this.a.bw ^ this.a.bD;
        this.a.bD = this.a.bC | this.a.bD;
        this.a.bD = this.a.bQ ^ this.a.bD;
        this.a.bD = this.a.ae & (~this.a.bD);
        this.a.bD = this.a.bU ^ this.a.bD;
        // ad is refreshed and then combined with products computed in the F stage (bK, cx, ag, cy,
        // cB, cw, s). These still hold their F-stage values only because no statement in between
        // writes them, so reusing those slots earlier would change this stage.
        this.a.ad = this.a.bD ^ this.a.ad;
        this.a.bK = this.a.bK & this.a.ad;
        this.a.bK = this.a.bX ^ this.a.bK;
        this.a.bK = this.a.V & (~this.a.bK);
        this.a.cx = this.a.ad | this.a.cx;
        this.a.cx = this.a.bX ^ this.a.cx;
        this.a.aH = this.a.cx ^ this.a.aH;
        this.a.ag = this.a.ag & (~this.a.ad);
        this.a.ag = this.a.bR ^ this.a.ag;
        this.a.ag = this.a.V & this.a.ag;
        this.a.cx = this.a.cy & this.a.ad;
        this.a.cx = this.a.ce ^ this.a.cx;
        this.a.bK = this.a.cx ^ this.a.bK;
        this.a.bK = this.a.aL & (~this.a.bK);
        this.a.bK = this.a.aH ^ this.a.bK;
        this.a.aI = this.a.bK ^ this.a.aI;
        this.a.bK = this.a.ad & this.a.bR;
        this.a.bK = this.a.al ^ this.a.bK;
        this.a.cF = this.a.ad & (~this.a.cF);
        this.a.cF = this.a.i ^ this.a.cF;
        this.a.cF = this.a.V & (~this.a.cF);
        this.a.cC = this.a.cC & this.a.ad;
        this.a.cC = this.a.cA ^ this.a.cC;
        this.a.cC = this.a.V & (~this.a.cC);
        this.a.cC = this.a.bK ^ this.a.cC;
        this.a.bK = this.a.cB & this.a.ad;
        this.a.bK = this.a.cD ^ this.a.bK;
        this.a.bK = this.a.V & this.a.bK;
        this.a.cD = this.a.ad | this.a.al;
        this.a.cD = this.a.aR ^ this.a.cD;
        this.a.cA = this.a.ad & (~this.a.aR);
        this.a.cA = this.a.bZ ^ this.a.cA;
        this.a.cA = this.a.V & this.a.cA;
        this.a.cA = this.a.cD ^ this.a.cA;
        this.a.cE = this.a.cE & (~this.a.ad);
        this.a.cE = this.a.bR ^ this.a.cE;
        this.a.cy = this.a.ad & (~this.a.cy);
        this.a.cy = this.a.al ^ this.a.cy;
        this.a.cF = this.a.cy ^ this.a.cF;
        this.a.cF = this.a.aL & (~this.a.cF);
        this.a.cF = this.a.cA ^ this.a.cF;
        // cF ends as a plain XOR with ae. From here on, cF and w drive the pair table that is
        // built once w is refreshed.
        this.a.cF = this.a.cF ^ this.a.ae;
        this.a.cw = this.a.ad & (~this.a.cw);
        this.a.cw = this.a.aR ^ this.a.cw;
        this.a.ag = this.a.cw ^ this.a.ag;
        this.a.s = this.a.s & this.a.ad;
        this.a.s = this.a.W ^ this.a.s;
        this.a.bK = this.a.s ^ this.a.bK;
        this.a.bK = this.a.aL & (~this.a.bK);
        this.a.bK = this.a.cC ^ this.a.bK;
        this.a.k = this.a.bK ^ this.a.k;
        this.a.cB = this.a.cB & this.a.ad;
        this.a.cB = this.a.cz ^ this.a.cB;
        this.a.cB = this.a.V & (~this.a.cB);
        this.a.cB = this.a.cE ^ this.a.cB;
        this.a.cB = this.a.aL & this.a.cB;
        this.a.cB = this.a.ag ^ this.a.cB;
        // bu changes here. The Q-stage terms above were masked with the old bu, while the final A
        // stage masks with this new value.
        this.a.bu = this.a.cB ^ this.a.bu;
        this.a.aS = this.a.M & (~this.a.aS);
        this.a.aS = this.a.aq ^ this.a.aS;
        this.a.aS = this.a.aS & (~this.a.bC);
        this.a.aq = this.a.M & (~this.a.E);
        this.a.aq = this.a.bJ ^ this.a.aq;
        this.a.aq = this.a.aq & this.a.ac;
        this.a.aq = this.a.bB ^ this.a.aq;
        this.a.bB = this.a.M & (~this.a.ci);
        this.a.bB = this.a.bv ^ this.a.bB;
        this.a.ba = this.a.bB ^ this.a.ba;
        this.a.ck = this.a.ba ^ this.a.ck;
        this.a.af = this.a.ck ^ this.a.af;
        this.a.bz = this.a.af ^ this.a.bz;
        this.a.bv = this.a.M & this.a.bv;
        this.a.bv = this.a.E ^ this.a.bv;
        this.a.bv = this.a.ac | this.a.bv;
        this.a.bv = this.a.d ^ this.a.bv;
        this.a.bv = this.a.bv & (~this.a.ay);
        this.a.bv = this.a.aq ^ this.a.bv;
        this.a.aN = this.a.bv ^ this.a.aN;
        this.a.br = this.a.aN ^ this.a.br;
        this.a.aN = this.a.br | this.a.H;
        this.a.bv = this.a.bY & (~this.a.br);
        // ao is masked against M using its own old value and then folded into by and B, which ends
        // in aj.
        this.a.ao = this.a.M & (~this.a.ao);
        this.a.ao = this.a.bx ^ this.a.ao;
        this.a.by = this.a.ao ^ this.a.by;
        this.a.by = this.a.ay | this.a.by;
        this.a.by = this.a.bh ^ this.a.by;
        this.a.B = this.a.by ^ this.a.B;
        // aj is refreshed and combined at once with h, L, F and p. bH, aA, cj, aa and bL from the
        // h/L stage are all read here before any of them is overwritten, which is why bH is
        // reassigned only after its last read.
        this.a.aj = this.a.B ^ this.a.aj;
        this.a.B = this.a.aj & (~this.a.h);
        this.a.by = this.a.aj & this.a.h;
        this.a.by = this.a.L ^ this.a.by;
        this.a.bh = this.a.aj & this.a.bH;
        this.a.ao = this.a.aj & this.a.h;
        this.a.ao = this.a.bL ^ this.a.ao;
        this.a.bx = this.a.F & (~this.a.aj);
        this.a.aq = this.a.aj & (~this.a.p);
        this.a.d = this.a.aj & this.a.aA;
        this.a.d = this.a.bH ^ this.a.d;
        this.a.af = this.a.aj & (~this.a.h);
        this.a.af = this.a.bH ^ this.a.af;
        this.a.ck = this.a.aj & (~this.a.L);
        this.a.ck = this.a.bL ^ this.a.ck;
        this.a.ba = this.a.aa ^ this.a.aj;
        this.a.bB = this.a.aj | this.a.F;
        // bJ = (aj | F) & ~F reduces to aj & ~F. For example, aj=1010 and F=0110 give 1110 & 1001
        // = 1000.
        this.a.bJ = this.a.bB & (~this.a.F);
        this.a.cB = this.a.p | this.a.bB;
        this.a.ag = this.a.bB & (~this.a.p);
        this.a.cE = this.a.aj & this.a.F;
        // cz = F & ~(aj & F) reduces to F & ~aj, the same bits stored in bx just above.
        this.a.cz = this.a.F & (~this.a.cE);
        this.a.bK = this.a.cz & (~this.a.p);
        this.a.cC = this.a.p | this.a.cz;
        this.a.s = this.a.bL ^ this.a.aj;
        this.a.W = this.a.aj & this.a.h;
        this.a.cw = this.a.aj ^ this.a.F;
        this.a.aR = this.a.aj & (~this.a.bH);
        this.a.aR = this.a.h ^ this.a.aR;
        this.a.aa = this.a.aj & (~this.a.aa);
        this.a.aa = this.a.L ^ this.a.aa;
        this.a.cA = this.a.aj & this.a.aA;
        this.a.cA = this.a.h ^ this.a.cA;
        this.a.cy = this.a.aj & (~this.a.F);
        this.a.cy = this.a.cy & (~this.a.p);
        this.a.bR = this.a.aj & this.a.cj;
        this.a.bR = this.a.bH ^ this.a.bR;
        this.a.cD = this.a.aj & this.a.h;
        this.a.cD = this.a.bH ^ this.a.cD;
        this.a.bH = this.a.M & (~this.a.E);
        this.a.bH = this.a.bj ^ this.a.bH;
        this.a.aS = this.a.bH ^ this.a.aS;
        this.a.r = this.a.aS ^ this.a.r;
        // D is refreshed and masks the aj, h and L products. Each result is then masked by ~ab and
        // gated by T before being XOR-ed into c, cd, e and w.
        this.a.D = this.a.r ^ this.a.D;
        this.a.r = this.a.D & (~this.a.h);
        this.a.r = this.a.by ^ this.a.r;
        this.a.cA = this.a.cA & (~this.a.D);
        this.a.cA = this.a.s ^ this.a.cA;
        this.a.s = this.a.bh & (~this.a.D);
        this.a.s = this.a.L ^ this.a.s;
        this.a.s = this.a.s & (~this.a.ab);
        this.a.bR = this.a.bR & (~this.a.D);
        this.a.bR = this.a.W ^ this.a.bR;
        this.a.bL = this.a.bL | this.a.D;
        this.a.bL = this.a.ao ^ this.a.bL;
        this.a.bL = this.a.bL & (~this.a.ab);
        this.a.ao = this.a.cD & (~this.a.D);
        this.a.ao = this.a.aA ^ this.a.ao;
        this.a.ao = this.a.ao & (~this.a.ab);
        this.a.aA = this.a.cj & (~this.a.D);
        this.a.aA = this.a.cD ^ this.a.aA;
        this.a.aA = this.a.aA & (~this.a.ab);
        this.a.aA = this.a.bR ^ this.a.aA;
        this.a.aA = this.a.T & (~this.a.aA);
        this.a.bR = this.a.D & (~this.a.h);
        this.a.bR = this.a.cj ^ this.a.bR;
        this.a.cj = this.a.d & (~this.a.D);
        this.a.cj = this.a.aa ^ this.a.cj;
        this.a.ao = this.a.cj ^ this.a.ao;
        this.a.ao = this.a.T & (~this.a.ao);
        this.a.cj = this.a.v & (~this.a.D);
        this.a.aa = this.a.D | this.a.ba;
        this.a.aa = this.a.aa & (~this.a.ab);
        this.a.ck = this.a.ck | this.a.D;
        this.a.ck = this.a.af ^ this.a.ck;
        this.a.ck = this.a.ab | this.a.ck;
        this.a.ck = this.a.r ^ this.a.ck;
        this.a.aA = this.a.ck ^ this.a.aA;
        // c folds in the combined D-stage term; aA is then reused as scratch for the w branch.
        this.a.c = this.a.aA ^ this.a.c;
        this.a.aA = this.a.D & this.a.B;
        this.a.aA = this.a.aA & (~this.a.ab);
        this.a.aA = this.a.bR ^ this.a.aA;
        this.a.aA = this.a.T & (~this.a.aA);
        this.a.bR = this.a.aR & (~this.a.D);
        this.a.bR = this.a.by ^ this.a.bR;
        this.a.aa = this.a.bR ^ this.a.aa;
        this.a.ao = this.a.aa ^ this.a.ao;
        this.a.cd = this.a.ao ^ this.a.cd;
        this.a.bh = this.a.D & (~this.a.bh);
        this.a.bh = this.a.aR ^ this.a.bh;
        this.a.s = this.a.bh ^ this.a.s;
        this.a.ba = this.a.D & (~this.a.ba);
        this.a.ba = this.a.by ^ this.a.ba;
        this.a.bL = this.a.ba ^ this.a.bL;
        this.a.bL = this.a.T & (~this.a.bL);
        this.a.bL = this.a.s ^ this.a.bL;
        this.a.e = this.a.bL ^ this.a.e;
        this.a.B = this.a.D & this.a.B;
        this.a.B = this.a.d ^ this.a.B;
        this.a.B = this.a.ab | this.a.B;
        this.a.B = this.a.cA ^ this.a.B;
        this.a.aA = this.a.B ^ this.a.aA;
        this.a.w = this.a.aA ^ this.a.w;
        // With cF and w fixed, their two-input combinations are tabulated: aA = cF | w, B = cF ^
        // w, cA = cF & ~w, bL = w & ~cF and ba = w & cF. d = (cF & ~w) | w equals cF | w, the same
        // bits as aA, and s = w & ~bL equals w & cF, the same bits as ba.
        this.a.aA = this.a.cF | this.a.w;
        this.a.B = this.a.cF ^ this.a.w;
        this.a.cA = this.a.cF & (~this.a.w);
        this.a.d = this.a.cA | this.a.w;
        this.a.bL = this.a.w & (~this.a.cF);
        this.a.s = this.a.w & (~this.a.bL);
        this.a.ba = this.a.w & this.a.cF;
        // at is refreshed from the masked a value and passes through bk and aY into S. A set of
        // pair products of S and bC is then masked by bs, ae, K and be.
        this.a.at = this.a.a ^ this.a.at;
        this.a.bk = this.a.at ^ this.a.bk;
        this.a.bk = this.a.bn & (~this.a.bk);
        this.a.bk = this.a.aQ ^ this.a.bk;
        this.a.aY = this.a.bk ^ this.a.aY;
        this.a.S = this.a.aY ^ this.a.S;
        this.a.aY = this.a.S & (~this.a.bC);
        // bk and aY both come out as (S & ~bC) & ~bs. aY is then reused for other pair values,
        // such as bC & ~S and S ^ bC.
        this.a.bk = this.a.aY & (~this.a.bs);
        this.a.aY = this.a.aY & (~this.a.bs);
        this.a.aQ = this.a.bC | this.a.S;
        // bs ^ ... here is aQ ^ (bs | aQ), which reduces to bs & ~aQ; with bs=0011 and aQ=0101
        // that gives 0111 ^ 0101 = 0010.
        this.a.at = this.a.bs | this.a.aQ;
        this.a.at = this.a.aQ ^ this.a.at;
        this.a.aE = this.a.at ^ this.a.aE;
        this.a.aE = this.a.K | this.a.aE;
        this.a.at = this.a.aQ & (~this.a.bC);
        this.a.at = this.a.bs | this.a.at;
        this.a.aY = this.a.aQ ^ this.a.aY;
        this.a.aY = this.a.ae & (~this.a.aY);
        this.a.aY = this.a.bC ^ this.a.aY;
        this.a.cg = this.a.aY ^ this.a.cg;
        this.a.cg = this.a.be | this.a.cg;
        this.a.aY = this.a.bC & (~this.a.S);
        this.a.aV = this.a.aY ^ this.a.aV;
        this.a.aV = this.a.ae & this.a.aV;
        this.a.aE = this.a.aV ^ this.a.aE;
        this.a.aE = this.a.aE & (~this.a.be);
        this.a.aV = this.a.aY & (~this.a.bs);
        this.a.aV = this.a.aV & (~this.a.ae);
        this.a.aV = this.a.K | this.a.aV;
        this.a.aY = this.a.aY & (~this.a.bs);
        this.a.aY = this.a.aQ ^ this.a.aY;
        this.a.aX = this.a.aY ^ this.a.aX;
        this.a.aX = this.a.K | this.a.aX;
        this.a.aY = this.a.S ^ this.a.bC;
        this.a.a = this.a.bs | this.a.aY;
        this.a.a = this.a.aQ ^ this.a.a;
        this.a.by = this.a.ae & (~this.a.a);
        this.a.bk = this.a.aY ^ this.a.bk;
        this.a.bk = this.a.ae | this.a.bk;
        this.a.bh = this.a.S & this.a.bC;
        this.a.au = this.a.bh ^ this.a.au;
        this.a.au = this.a.K | this.a.au;
        this.a.aR = this.a.bh & (~this.a.bs);
        this.a.aR = this.a.aQ ^ this.a.aR;
        this.a.aR = this.a.K | this.a.aR;
        // The same reduction as above: bh ^ (bs | bh) leaves bs & ~bh.
        this.a.ao = this.a.bs | this.a.bh;
        this.a.ao = this.a.bh ^ this.a.ao;
        this.a.ch = this.a.ao ^ this.a.ch;
        this.a.ch = this.a.K | this.a.ch;
        this.a.ao = this.a.bh & this.a.ae;
        this.a.aa = this.a.bs | this.a.bh;
        this.a.aa = this.a.aY ^ this.a.aa;
        this.a.ao = this.a.aa ^ this.a.ao;
        this.a.aV = this.a.ao ^ this.a.aV;
        this.a.ao = this.a.bC & (~this.a.bh);
        this.a.aa = this.a.bs | this.a.ao;
        this.a.aa = this.a.ae & (~this.a.aa);
        this.a.bR = this.a.bs | this.a.ao;
        this.a.bR = this.a.aQ ^ this.a.bR;
        this.a.aa = this.a.bR ^ this.a.aa;
        this.a.aR = this.a.aa ^ this.a.aR;
        this.a.aR = this.a.aR & (~this.a.be);
        this.a.at = this.a.ao ^ this.a.at;
        this.a.ca = this.a.at ^ this.a.ca;
        this.a.au = this.a.ca ^ this.a.au;
        this.a.cg = this.a.au ^ this.a.cg;
        // x is refreshed and mixed with aj, F, p and the bB, cE and cw products from the aj stage.
        // h and N gate the results, which end in G, Y and ac.
        this.a.x = this.a.cg ^ this.a.x;
        this.a.cg = this.a.bJ ^ this.a.x;
        this.a.au = this.a.p | this.a.cg;
        // cg ^ (cg & p) reduces to cg & ~p before h masks it.
        this.a.ca = this.a.cg & this.a.p;
        this.a.ca = this.a.cg ^ this.a.ca;
        this.a.ca = this.a.h & (~this.a.ca);
        this.a.cg = this.a.x & (~this.a.cE);
        this.a.cg = this.a.bB ^ this.a.cg;
        this.a.aq = this.a.cg ^ this.a.aq;
        this.a.aq = this.a.h & (~this.a.aq);
        this.a.ao = this.a.x & this.a.cw;
        this.a.ao = this.a.bB ^ this.a.ao;
        this.a.ao = this.a.p | this.a.ao;
        this.a.aa = this.a.x & (~this.a.bB);
        this.a.aa = this.a.bx ^ this.a.aa;
        this.a.au = this.a.aa ^ this.a.au;
        this.a.au = this.a.h & (~this.a.au);
        this.a.aa = this.a.x & this.a.aj;
        this.a.ao = this.a.aa ^ this.a.ao;
        this.a.au = this.a.ao ^ this.a.au;
        this.a.au = this.a.N & this.a.au;
        this.a.ao = this.a.x & (~this.a.cE);
        this.a.ao = this.a.bx ^ this.a.ao;
        this.a.cy = this.a.ao ^ this.a.cy;
        this.a.aq = this.a.cy ^ this.a.aq;
        this.a.aq = this.a.N & this.a.aq;
        this.a.cy = this.a.x & this.a.aj;
        this.a.cy = this.a.F ^ this.a.cy;
        this.a.bK = this.a.cy ^ this.a.bK;
        this.a.bK = this.a.h & this.a.bK;
        this.a.cy = this.a.x & (~this.a.bB);
        this.a.cy = this.a.bJ ^ this.a.cy;
        this.a.bK = this.a.cy ^ this.a.bK;
        this.a.bK = this.a.N & (~this.a.bK);
        this.a.cw = this.a.x & (~this.a.cw);
        this.a.cw = this.a.cE ^ this.a.cw;
        this.a.ag = this.a.cw ^ this.a.ag;
        this.a.cw = this.a.x & this.a.bB;
        this.a.cw = this.a.cz ^ this.a.cw;
        this.a.cC = this.a.cw ^ this.a.cC;
        this.a.cC = this.a.h & this.a.cC;
        this.a.aF = this.a.cw ^ this.a.aF;
        this.a.aD = this.a.aF ^ this.a.aD;
        this.a.bK = this.a.aD ^ this.a.bK;
        this.a.bK = this.a.bK ^ this.a.bs;
        this.a.aD = this.a.x & this.a.aj;
        // aj ^ (x & aj) reduces to aj & ~x; for example, aj=1100 and x=1010 give 0100.
        this.a.aD = this.a.aj ^ this.a.aD;
        this.a.aD = this.a.aD & this.a.p;
        this.a.aD = this.a.h & (~this.a.aD);
        this.a.aD = this.a.ag ^ this.a.aD;
        this.a.ag = this.a.x & (~this.a.bB);
        this.a.ag = this.a.bB ^ this.a.ag;
        this.a.cB = this.a.ag ^ this.a.cB;
        this.a.cB = this.a.h & this.a.cB;
        this.a.cB = this.a.N & (~this.a.cB);
        this.a.cB = this.a.aD ^ this.a.cB;
        // G is refreshed. cB, aD and ag all start as G & ~cd and diverge later. bB = cd ^ (cd |
        // G)... more precisely G ^ (cd | G), which reduces to cd & ~G, and aF = cd | G.
        this.a.G = this.a.cB ^ this.a.G;
        this.a.cB = this.a.G & (~this.a.cd);
        this.a.aD = this.a.G & (~this.a.cd);
        this.a.ag = this.a.G & (~this.a.cd);
        this.a.bB = this.a.cd | this.a.G;
        this.a.bB = this.a.G ^ this.a.bB;
        this.a.aF = this.a.cd | this.a.G;
        this.a.cw = this.a.x & (~this.a.aj);
        this.a.cw = this.a.bJ ^ this.a.cw;
        this.a.bJ = this.a.cw ^ this.a.p;
        this.a.cC = this.a.bJ ^ this.a.cC;
        this.a.aq = this.a.cC ^ this.a.aq;
        // Y is refreshed and tabulated against e. cE = e & ~(e & ~Y) equals e & Y, the same bits
        // as cC, and ao = e | (Y & ~e) equals e | Y, the same bits as aq.
        this.a.Y = this.a.aq ^ this.a.Y;
        this.a.aq = this.a.e | this.a.Y;
        this.a.cC = this.a.Y & this.a.e;
        this.a.bJ = this.a.Y ^ this.a.e;
        this.a.cz = this.a.e & (~this.a.Y);
        this.a.cE = this.a.e & (~this.a.cz);
        this.a.cy = this.a.Y & (~this.a.e);
        this.a.ao = this.a.e | this.a.cy;
        this.a.cw = this.a.p | this.a.cw;
        this.a.cw = this.a.cg ^ this.a.cw;
        this.a.ca = this.a.cw ^ this.a.ca;
        this.a.au = this.a.ca ^ this.a.au;
        this.a.ac = this.a.au ^ this.a.ac;
        this.a.at = this.a.ae | this.a.at;
        this.a.at = this.a.a ^ this.a.at;
        this.a.at = this.a.at & (~this.a.K);
        this.a.bh = this.a.ae | this.a.bh;
        this.a.ch = this.a.bh ^ this.a.ch;
        this.a.ch = this.a.be | this.a.ch;
        this.a.ch = this.a.aV ^ this.a.ch;
        // bn is refreshed and combined with bE, l, cf and P. These terms are gated by bi and
        // folded into o, bb, K, M and ay.
        this.a.bn = this.a.ch ^ this.a.bn;
        this.a.ch = this.a.bn & (~this.a.bE);
        this.a.aV = this.a.ch & (~this.a.l);
        this.a.aV = this.a.bn ^ this.a.aV;
        this.a.bh = this.a.cf | this.a.aV;
        this.a.bh = this.a.bn ^ this.a.bh;
        this.a.bh = this.a.P | this.a.bh;
        this.a.ae = this.a.ch & (~this.a.cf);
        this.a.a = this.a.ch & (~this.a.cf);
        // cc is masked using its own old value and then XOR-ed with the old b. Only after that is
        // b overwritten with bz & cc, so b must be read first.
        this.a.cc = this.a.bn & (~this.a.cc);
        this.a.cc = this.a.b ^ this.a.cc;
        this.a.b = this.a.bz & this.a.cc;
        this.a.au = this.a.bn | this.a.ap;
        this.a.au = this.a.au & (~this.a.bz);
        this.a.au = this.a.cc ^ this.a.au;
        this.a.cc = this.a.bE & (~this.a.bn);
        this.a.ca = this.a.cc & (~this.a.l);
        this.a.cw = this.a.ca & (~this.a.cf);
        this.a.ca = this.a.cf | this.a.ca;
        this.a.bA = this.a.bn | this.a.bA;
        this.a.bA = this.a.am ^ this.a.bA;
        this.a.b = this.a.bA ^ this.a.b;
        this.a.bA = this.a.bE | this.a.bn;
        this.a.cg = this.a.l | this.a.bA;
        this.a.bx = this.a.cf | this.a.bA;
        this.a.bx = this.a.bA ^ this.a.bx;
        this.a.aa = this.a.bA & (~this.a.l);
        this.a.aa = this.a.bE ^ this.a.aa;
        this.a.a = this.a.aa ^ this.a.a;
        this.a.a = this.a.P | this.a.a;
        this.a.aa = this.a.bA & (~this.a.l);
        this.a.bR = this.a.bA & (~this.a.l);
        this.a.aQ = this.a.bA & (~this.a.bn);
        this.a.ck = this.a.l | this.a.aQ;
        this.a.ck = this.a.ch ^ this.a.ck;
        this.a.r = this.a.bA & (~this.a.l);
        this.a.r = this.a.cf | this.a.r;
        this.a.cm = this.a.bn & this.a.cm;
        this.a.cm = this.a.bz & (~this.a.cm);
        this.a.af = this.a.bE & this.a.bn;
        this.a.cD = this.a.af & (~this.a.l);
        this.a.cD = this.a.bn ^ this.a.cD;
        this.a.W = this.a.cf | this.a.cD;
        this.a.cD = this.a.cD & this.a.cf;
        this.a.cD = this.a.bn ^ this.a.cD;
        this.a.cD = this.a.P | this.a.cD;
        this.a.aS = this.a.bn & (~this.a.af);
        this.a.bH = this.a.l | this.a.aS;
        this.a.bH = this.a.bA ^ this.a.bH;
        this.a.ca = this.a.bH ^ this.a.ca;
        this.a.bh = this.a.ca ^ this.a.bh;
        this.a.bR = this.a.aS ^ this.a.bR;
        this.a.av = this.a.bR ^ this.a.av;
        this.a.av = this.a.av & (~this.a.P);
        this.a.av = this.a.bx ^ this.a.av;
        this.a.av = this.a.bi & (~this.a.av);
        this.a.cw = this.a.af ^ this.a.cw;
        this.a.bx = this.a.af & (~this.a.l);
        this.a.bx = this.a.cc ^ this.a.bx;
        this.a.cc = this.a.l | this.a.bn;
        this.a.cc = this.a.bA ^ this.a.cc;
        this.a.cc = this.a.cf & (~this.a.cc);
        this.a.cc = this.a.bn ^ this.a.cc;
        this.a.cc = this.a.cc & (~this.a.P);
        this.a.g = this.a.g & (~this.a.bn);
        this.a.aw = this.a.bn & this.a.aw;
        this.a.aw = this.a.aU ^ this.a.aw;
        this.a.aw = this.a.bz & this.a.aw;
        this.a.aw = this.a.cu ^ this.a.aw;
        this.a.aw = this.a.cf | this.a.aw;
        this.a.aw = this.a.b ^ this.a.aw;
        // Q changes a second time here, so the final A stage reads this new Q rather than the one
        // used near the top.
        this.a.Q = this.a.aw ^ this.a.Q;
        this.a.aw = this.a.Q & (~this.a.cE);
        this.a.aw = this.a.Y ^ this.a.aw;
        this.a.aw = this.a.bu | this.a.aw;
        this.a.b = this.a.Q & (~this.a.cy);
        this.a.cu = this.a.bE ^ this.a.bn;
        this.a.aU = this.a.cu & (~this.a.l);
        this.a.aU = this.a.af ^ this.a.aU;
        this.a.W = this.a.aU ^ this.a.W;
        this.a.cD = this.a.W ^ this.a.cD;
        this.a.cg = this.a.cu ^ this.a.cg;
        this.a.r = this.a.cg ^ this.a.r;
        this.a.a = this.a.r ^ this.a.a;
        this.a.av = this.a.a ^ this.a.av;
        // o is refreshed and tabulated against the cF/w table. For example, cF ^ (o & cF) reduces
        // to cF & ~o.
        this.a.o = this.a.av ^ this.a.o;
        this.a.av = this.a.o & this.a.cF;
        this.a.av = this.a.cF ^ this.a.av;
        this.a.a = this.a.aA ^ this.a.o;
        this.a.r = this.a.o & this.a.cF;
        this.a.r = this.a.w ^ this.a.r;
        this.a.cg = this.a.o & this.a.bL;
        this.a.W = this.a.o & (~this.a.cF);
        this.a.W = this.a.cF ^ this.a.W;
        this.a.aU = this.a.o & this.a.w;
        this.a.aU = this.a.bL ^ this.a.aU;
        this.a.af = this.a.o & this.a.cA;
        this.a.af = this.a.d ^ this.a.af;
        this.a.d = this.a.o & this.a.d;
        this.a.d = this.a.ba ^ this.a.d;
        this.a.bA = this.a.o & (~this.a.B);
        this.a.bA = this.a.bL ^ this.a.bA;
        this.a.bR = this.a.o & (~this.a.cF);
        this.a.bR = this.a.w ^ this.a.bR;
        this.a.aS = this.a.o & (~this.a.cF);
        this.a.aS = this.a.cA ^ this.a.aS;
        this.a.ca = this.a.o & this.a.B;
        this.a.ca = this.a.B ^ this.a.ca;
        this.a.bH = this.a.o & (~this.a.aA);
        this.a.bH = this.a.ba ^ this.a.bH;
        this.a.ba = this.a.o & this.a.cF;
        this.a.ba = this.a.cA ^ this.a.ba;
        this.a.cA = this.a.cu & (~this.a.l);
        this.a.cA = this.a.ch ^ this.a.cA;
        this.a.ae = this.a.cA ^ this.a.ae;
        this.a.ae = this.a.ae & (~this.a.P);
        this.a.ae = this.a.bi & (~this.a.ae);
        this.a.cA = this.a.cf | this.a.cu;
        this.a.cA = this.a.aV ^ this.a.cA;
        this.a.cA = this.a.cA & (~this.a.P);
        this.a.cA = this.a.cw ^ this.a.cA;
        this.a.cA = this.a.bi & this.a.cA;
        this.a.cA = this.a.bh ^ this.a.cA;
        this.a.bb = this.a.cA ^ this.a.bb;
        this.a.aa = this.a.cu ^ this.a.aa;
        this.a.aa = this.a.cf | this.a.aa;
        this.a.aa = this.a.ck ^ this.a.aa;
        this.a.cc = this.a.aa ^ this.a.cc;
        this.a.ae = this.a.cc ^ this.a.ae;
        // K folds in the bi-gated combination; from here K no longer acts as a mask in this call.
        this.a.K = this.a.ae ^ this.a.K;
        this.a.cq = this.a.cq & (~this.a.bn);
        this.a.aP = this.a.bn & this.a.aP;
        this.a.aP = this.a.bz & this.a.aP;
        this.a.bp = this.a.bn & (~this.a.bp);
        this.a.bp = this.a.cv ^ this.a.bp;
        this.a.bp = this.a.bz & this.a.bp;
        this.a.bp = this.a.g ^ this.a.bp;
        this.a.bp = this.a.cf | this.a.bp;
        this.a.cr = this.a.bn & this.a.cr;
        this.a.cr = this.a.aT ^ this.a.cr;
        this.a.cr = this.a.bz & this.a.cr;
        this.a.cr = this.a.cq ^ this.a.cr;
        this.a.cr = this.a.cf | this.a.cr;
        this.a.cr = this.a.au ^ this.a.cr;
        // M is refreshed only here, after the last of the M products above has been read.
        this.a.M = this.a.cr ^ this.a.M;
        this.a.cr = this.a.cf | this.a.bn;
        this.a.cr = this.a.bx ^ this.a.cr;
        this.a.cr = this.a.P | this.a.cr;
        this.a.cs = this.a.bn & (~this.a.cs);
        this.a.cs = this.a.ai ^ this.a.cs;
        this.a.ai = this.a.l | this.a.bn;
        this.a.ai = this.a.cf | this.a.ai;
        this.a.ai = this.a.aQ ^ this.a.ai;
        this.a.cr = this.a.ai ^ this.a.cr;
        this.a.cr = this.a.bi & (~this.a.cr);
        this.a.cr = this.a.cD ^ this.a.cr;
        // ay is refreshed and tabulated against G and cd. g = (ay & G) ^ cd flips the AND bits
        // wherever cd is 1, and cr is OR-ed with cd twice, the second time having no further
        // effect.
        this.a.ay = this.a.cr ^ this.a.ay;
        this.a.cr = this.a.G | this.a.ay;
        this.a.cD = this.a.cd | this.a.cr;
        this.a.cr = this.a.cd | this.a.cr;
        this.a.cr = this.a.ay ^ this.a.cr;
        this.a.ai = this.a.ay ^ this.a.G;
        this.a.aQ = this.a.cd | this.a.ai;
        this.a.bx = this.a.ai & (~this.a.cd);
        this.a.au = this.a.ai ^ this.a.cd;
        this.a.cq = this.a.G & (~this.a.ay);
        this.a.aT = this.a.G & (~this.a.cq);
        this.a.aT = this.a.cd | this.a.aT;
        this.a.aT = this.a.cq ^ this.a.aT;
        this.a.cB = this.a.cq ^ this.a.cB;
        this.a.bx = this.a.cq ^ this.a.bx;
        this.a.g = this.a.ay & this.a.G;
        this.a.g = this.a.g ^ this.a.cd;
        this.a.cv = this.a.ay & (~this.a.G);
        this.a.ae = this.a.G | this.a.cv;
        this.a.aQ = this.a.ae ^ this.a.aQ;
        this.a.ae = this.a.ae & (~this.a.cd);
        this.a.ae = this.a.ay ^ this.a.ae;
        this.a.cc = this.a.cd | this.a.cv;
        this.a.cc = this.a.ai ^ this.a.cc;
        this.a.ai = this.a.cv & (~this.a.cd);
        this.a.ag = this.a.cv ^ this.a.ag;
        this.a.cp = this.a.bn & (~this.a.cp);
        this.a.cp = this.a.bY ^ this.a.cp;
        this.a.cp = this.a.bz & (~this.a.cp);
        this.a.cp = this.a.cs ^ this.a.cp;
        this.a.bp = this.a.cp ^ this.a.bp;
        // y is refreshed. The G/cd/ay products are then masked by y and gated by aI before being
        // folded into cq, cr, ag and g.
        this.a.y = this.a.bp ^ this.a.y;
        this.a.cr = this.a.cr & (~this.a.y);
        this.a.cr = this.a.au ^ this.a.cr;
        this.a.bp = this.a.bB & this.a.y;
        this.a.bp = this.a.aF ^ this.a.bp;
        this.a.bp = this.a.aI & (~this.a.bp);
        this.a.ae = this.a.y | this.a.ae;
        this.a.aD = this.a.y & (~this.a.aD);
        this.a.aD = this.a.aQ ^ this.a.aD;
        this.a.bB = this.a.bB & this.a.y;
        this.a.bB = this.a.cD ^ this.a.bB;
        this.a.bp = this.a.bB ^ this.a.bp;
        this.a.bB = this.a.cq & (~this.a.y);
        this.a.bB = this.a.cq ^ this.a.bB;
        this.a.bB = this.a.aI & (~this.a.bB);
        this.a.bB = this.a.aD ^ this.a.bB;
        this.a.cc = this.a.y & (~this.a.cc);
        this.a.cc = this.a.au ^ this.a.cc;
        this.a.aF = this.a.y & (~this.a.aF);
        this.a.aF = this.a.bx ^ this.a.aF;
        this.a.aF = this.a.aI & (~this.a.aF);
        this.a.aF = this.a.ae ^ this.a.aF;
        this.a.cq = this.a.y & (~this.a.cq);
        this.a.cq = this.a.ay ^ this.a.cq;
        this.a.cq = this.a.aI & (~this.a.cq);
        this.a.cq = this.a.cr ^ this.a.cq;
        this.a.aT = this.a.aT ^ this.a.y;
        this.a.cr = this.a.y & (~this.a.g);
        this.a.cr = this.a.ay ^ this.a.cr;
        this.a.cr = this.a.cr & this.a.aI;
        this.a.cr = this.a.aT ^ this.a.cr;
        this.a.g = this.a.y | this.a.g;
        this.a.g = this.a.au ^ this.a.g;
        this.a.g = this.a.aI & (~this.a.g);
        this.a.au = this.a.G | this.a.y;
        this.a.ag = this.a.ag & this.a.y;
        this.a.ag = this.a.cB ^ this.a.ag;
        this.a.ag = this.a.aI & (~this.a.ag);
        this.a.ag = this.a.cc ^ this.a.ag;
        this.a.cc = this.a.y & (~this.a.G);
        this.a.ai = this.a.ai & this.a.y;
        this.a.ai = this.a.G ^ this.a.ai;
        this.a.g = this.a.ai ^ this.a.g;
        this.a.ai = this.a.y & (~this.a.G);
        this.a.ct = this.a.bn & this.a.ct;
        this.a.ct = this.a.bG ^ this.a.ct;
        this.a.aP = this.a.ct ^ this.a.aP;
        this.a.aP = this.a.aP & (~this.a.cf);
        this.a.am = this.a.bn & (~this.a.am);
        this.a.am = this.a.cl ^ this.a.am;
        this.a.cm = this.a.am ^ this.a.cm;
        this.a.aP = this.a.cm ^ this.a.aP;
        this.a.aP = this.a.aP ^ this.a.S;
        this.a.bs = this.a.S & (~this.a.bs);
        this.a.bs = this.a.aY ^ this.a.bs;
        this.a.bk = this.a.bs ^ this.a.bk;
        this.a.at = this.a.bk ^ this.a.at;
        this.a.aR = this.a.at ^ this.a.aR;
        // bl is refreshed and tabulated against j, bE and al. aL and bi gate the results, which
        // end in E, O, m and A.
        this.a.bl = this.a.aR ^ this.a.bl;
        this.a.aR = this.a.j & (~this.a.bl);
        this.a.at = this.a.bE & this.a.aR;
        this.a.bk = this.a.bl & this.a.j;
        this.a.aY = this.a.bE & this.a.bk;
        this.a.aY = this.a.aR ^ this.a.aY;
        this.a.aY = this.a.al | this.a.aY;
        this.a.aR = this.a.j | this.a.bl;
        this.a.aR = this.a.bE & (~this.a.aR);
        this.a.aR = this.a.aR & this.a.al;
        this.a.aR = this.a.aW ^ this.a.aR;
        this.a.aW = this.a.bl & (~this.a.j);
        this.a.S = this.a.bE & this.a.aW;
        this.a.S = this.a.aW ^ this.a.S;
        this.a.S = this.a.S & this.a.al;
        this.a.at = this.a.aW ^ this.a.at;
        this.a.cm = this.a.al | this.a.at;
        this.a.at = this.a.at & this.a.al;
        this.a.aW = this.a.j | this.a.aW;
        this.a.am = this.a.bE & this.a.aW;
        this.a.am = this.a.bk ^ this.a.am;
        this.a.at = this.a.am ^ this.a.at;
        this.a.aW = this.a.aW ^ this.a.bE;
        this.a.aW = this.a.al & this.a.aW;
        this.a.aW = this.a.bM ^ this.a.aW;
        this.a.aW = this.a.aL & (~this.a.aW);
        this.a.bM = this.a.bl & (~this.a.al);
        this.a.bM = this.a.bS ^ this.a.bM;
        this.a.bM = this.a.aL & (~this.a.bM);
        this.a.bM = this.a.at ^ this.a.bM;
        this.a.bM = this.a.bM & (~this.a.bi);
        this.a.at = this.a.bl ^ this.a.j;
        this.a.bO = this.a.at ^ this.a.bO;
        this.a.bO = this.a.aL & this.a.bO;
        this.a.bO = this.a.aR ^ this.a.bO;
        this.a.aR = this.a.bE & (~this.a.at);
        this.a.aR = this.a.j ^ this.a.aR;
        this.a.bS = this.a.al | this.a.aR;
        this.a.aR = this.a.al | this.a.aR;
        this.a.am = this.a.bE & (~this.a.at);
        this.a.am = this.a.bl ^ this.a.am;
        this.a.aR = this.a.am ^ this.a.aR;
        this.a.aR = this.a.aL & (~this.a.aR);
        this.a.aR = this.a.cm ^ this.a.aR;
        this.a.aR = this.a.aR & (~this.a.bi);
        this.a.cm = this.a.bE & (~this.a.at);
        this.a.cm = this.a.al | this.a.cm;
        this.a.bk = this.a.bE & (~this.a.bl);
        this.a.bk = this.a.at ^ this.a.bk;
        this.a.bk = this.a.bk ^ this.a.al;
        this.a.bI = this.a.bl ^ this.a.bI;
        this.a.aY = this.a.bI ^ this.a.aY;
        this.a.t = this.a.aY ^ this.a.t;
        this.a.aR = this.a.t ^ this.a.aR;
        // E is refreshed, and r is immediately cleared at the E bits, so r keeps only the
        // positions where E is 0.
        this.a.E = this.a.aR ^ this.a.E;
        this.a.r = this.a.r & (~this.a.E);
        this.a.aR = this.a.aL & this.a.bI;
        this.a.aR = this.a.bk ^ this.a.aR;
        this.a.bM = this.a.aR ^ this.a.bM;
        // O is refreshed and tabulated against y and G. For example, O ^ (O & ~G) reduces to O &
        // G: O=1100 and G=1010 give 1100 ^ 0100 = 1000. The t/aY pair and the bG/ct pair each
        // start equal and then diverge.
        this.a.O = this.a.bM ^ this.a.O;
        this.a.bM = this.a.O ^ this.a.y;
        this.a.aR = this.a.G | this.a.O;
        this.a.aR = this.a.bM ^ this.a.aR;
        this.a.bk = this.a.O & (~this.a.y);
        this.a.t = this.a.bk & (~this.a.G);
        this.a.aY = this.a.bk & (~this.a.G);
        this.a.cl = this.a.y | this.a.bk;
        this.a.ct = this.a.cl & (~this.a.G);
        this.a.bG = this.a.cl & (~this.a.G);
        this.a.bG = this.a.y ^ this.a.bG;
        this.a.ai = this.a.bk ^ this.a.ai;
        this.a.cB = this.a.bk & (~this.a.G);
        this.a.cB = this.a.y ^ this.a.cB;
        this.a.aT = this.a.O | this.a.y;
        this.a.au = this.a.aT ^ this.a.au;
        this.a.aT = this.a.O & (~this.a.G);
        this.a.ae = this.a.y & (~this.a.O);
        this.a.aY = this.a.ae ^ this.a.aY;
        this.a.bx = this.a.y & (~this.a.ae);
        this.a.ct = this.a.bx ^ this.a.ct;
        this.a.aD = this.a.G | this.a.bx;
        this.a.aD = this.a.ae ^ this.a.aD;
        this.a.cD = this.a.ae & (~this.a.G);
        this.a.cD = this.a.cl ^ this.a.cD;
        this.a.cl = this.a.ae ^ this.a.G;
        this.a.aQ = this.a.O & (~this.a.G);
        this.a.aQ = this.a.O ^ this.a.aQ;
        this.a.cp = this.a.O & this.a.y;
        this.a.cp = this.a.cp & (~this.a.G);
        this.a.cp = this.a.bx ^ this.a.cp;
        this.a.bS = this.a.bI ^ this.a.bS;
        this.a.bS = this.a.aL & this.a.bS;
        this.a.cm = this.a.bI ^ this.a.cm;
        this.a.bS = this.a.cm ^ this.a.bS;
        this.a.bS = this.a.bS | this.a.bi;
        this.a.bS = this.a.bO ^ this.a.bS;
        // m folds in the bS chain; bS is then reused as scratch for the A stage.
        this.a.m = this.a.bS ^ this.a.m;
        this.a.bS = this.a.bE & this.a.bl;
        this.a.bS = this.a.at ^ this.a.bS;
        this.a.at = this.a.al & this.a.bS;
        this.a.at = this.a.bI ^ this.a.at;
        this.a.aW = this.a.at ^ this.a.aW;
        this.a.bS = this.a.al & (~this.a.bS);
        this.a.bS = this.a.am ^ this.a.bS;
        this.a.bS = this.a.aL & this.a.bS;
        this.a.bS = this.a.S ^ this.a.bS;
        this.a.bS = this.a.bi | this.a.bS;
        this.a.bS = this.a.aW ^ this.a.bS;
        // A is refreshed and combined with e, Y, cz, cy and the second Q. bS = e ^ (A & e) reduces
        // to e & ~A, and at = bJ ^ (A & bJ) reduces to bJ & ~A.
        this.a.A = this.a.bS ^ this.a.A;
        this.a.bS = this.a.A & this.a.e;
        this.a.bS = this.a.e ^ this.a.bS;
        this.a.bS = this.a.Q & (~this.a.bS);
        this.a.aW = this.a.A & this.a.cy;
        this.a.aW = this.a.e ^ this.a.aW;
        this.a.S = this.a.Q & (~this.a.aW);
        this.a.aW = this.a.Q & (~this.a.aW);
        this.a.am = this.a.e ^ this.a.A;
        this.a.am = this.a.Q & (~this.a.am);
        this.a.at = this.a.A & this.a.bJ;
        this.a.at = this.a.bJ ^ this.a.at;
        this.a.bI = this.a.Q & (~this.a.A);
        this.a.bO = this.a.A & this.a.e;
        this.a.bO = this.a.cE ^ this.a.bO;
        this.a.bO = this.a.Q & (~this.a.bO);
        this.a.cm = this.a.A & (~this.a.cy);
        this.a.cm = this.a.cz ^ this.a.cm;
        this.a.bI = this.a.cm ^ this.a.bI;
        this.a.bS = this.a.cm ^ this.a.bS;
        this.a.bS = this.a.bS & (~this.a.bu);
        this.a.cm = this.a.A & (~this.a.e);
        this.a.cm = this.a.cz ^ this.a.cm;
        this.a.cm = this.a.Q & this.a.cm;
        this.a.bx = this.a.A & this.a.cz;
        this.a.bx = this.a.cz ^ this.a.bx;
        this.a.cs = this.a.A & (~this.a.cz);
        this.a.cs = this.a.Y ^ this.a.cs;
        this.a.am = this.a.cs ^ this.a.am;
        this.a.am = this.a.am & (~this.a.bu);
        this.a.aq = this.a.A & (~this.a.aq);
        this.a.aq = this.a.aq & (~this.a.Q);
        this.a.aq = this.a.bu | this.a.aq;
        this.a.aq = this.a.bI ^ this.a.aq;
        this.a.bI = this.a.A & this.a.Y;
        this.a.bI = this.a.cE ^ this.a.bI;
        this.a.bI = this.a.Q & (~this.a.bI);
        this.a.cs = this.a.A & this.a.e;
        this.a.cs = this.a.Q & (~this.a.cs);
        this.a.cs = this.a.at ^ this.a.cs;
        this.a.cs = this.a.cs & (~this.a.bu);
        this.a.cv = this.a.A & (~this.a.cz);
        this.a.cv = this.a.e ^ this.a.cv;
        this.a.b = this.a.cv ^ this.a.b;
        // The call ends with aw folding in b. aw was built from the second Q, Y and cE and OR-ed
        // with bu, so it depends on nearly every stage above.
        this.a.aw = this.a.b ^ this.a.aw;
    }
}
