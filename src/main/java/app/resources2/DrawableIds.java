package app.resources2;

/**
 * Every value shares the high half 0x7f08. Sorted by value, the fields run a through Z, then a0
 * through Z0, a1 through Z1, and so on up to a5 through U5. Each step in that order is strictly
 * larger, so no two fields share a value. Declaration order goes row by row instead, so it
 * interleaves the digit columns.
 */
public final class DrawableIds {
	/**
	 * The single-letter fields hold the smallest values here, from 0x7f0800e4 up to Z at
	 * 0x7f080393.
	 */
	public static int a = 0x7f0800e4;
	public static int b = 0x7f0800e5;
	public static int c = 0x7f0800e9;
	public static int d = 0x7f0800ea;
	public static int e = 0x7f0800f9;
	public static int f = 0x7f08018d;
	public static int g = 0x7f08018e;
	public static int h = 0x7f08018f;
	public static int i = 0x7f080190;
	public static int j = 0x7f08019a;
	public static int k = 0x7f08019b;
	public static int l = 0x7f08019c;
	public static int m = 0x7f0801a5;
	public static int n = 0x7f0801a6;
	public static int o = 0x7f0801a7;
	public static int p = 0x7f0801a8;
	public static int q = 0x7f0801a9;
	public static int r = 0x7f0801aa;
	public static int s = 0x7f0801ab;
	public static int t = 0x7f0801ac;
	public static int u = 0x7f0801ad;
	public static int v = 0x7f0801ae;
	public static int w = 0x7f0801af;
	public static int x = 0x7f0801b0;
	public static int y = 0x7f0801b1;
	public static int z = 0x7f0801b2;
	public static int A = 0x7f0801b3;
	public static int B = 0x7f0801c3;
	public static int C = 0x7f0801c4;
	public static int D = 0x7f0801c5;
	public static int E = 0x7f0801c6;
	public static int F = 0x7f0801c8;
	public static int G = 0x7f0801ca;
	public static int H = 0x7f0801ef;
	public static int I = 0x7f0801f0;
	public static int J = 0x7f08035c;
	public static int K = 0x7f080367;
	public static int L = 0x7f080368;
	public static int M = 0x7f080369;
	public static int N = 0x7f08036a;
	public static int O = 0x7f08036b;
	public static int P = 0x7f08036c;
	public static int Q = 0x7f080372;
	public static int R = 0x7f080374;
	public static int S = 0x7f080387;
	public static int T = 0x7f080388;
	public static int U = 0x7f08038b;
	public static int V = 0x7f08038c;
	public static int W = 0x7f08038e;
	public static int X = 0x7f080390;
	public static int Y = 0x7f080391;
	public static int Z = 0x7f080393;
	/**
	 * a0 (0x7f080394) comes right after Z (0x7f080393). The single-letter run and the 0 column are
	 * therefore one continuous rising sequence.
	 */
	public static int a0 = 0x7f080394;
	/**
	 * a1 continues from Z0 (0x7f080514 to 0x7f080515), not from a0 above. Each digit column rises
	 * a through Z on its own.
	 */
	public static int a1 = 0x7f080515;
	/**
	 * a2 comes after Z1 in value: 0x7f08059d, then 0x7f0805a0.
	 */
	public static int a2 = 0x7f0805a0;
	/**
	 * a3 comes after Z2 in value: 0x7f0805e7, then 0x7f0805e8.
	 */
	public static int a3 = 0x7f0805e8;
	/**
	 * a4 comes after Z3 in value: 0x7f080658, then 0x7f08065b.
	 */
	public static int a4 = 0x7f08065b;
	/**
	 * a5 comes after Z4 in value: 0x7f080859, then 0x7f08085a. The 5 column holds the largest
	 * values in the class.
	 */
	public static int a5 = 0x7f08085a;
	/**
	 * The next value after a0 in each column is on the following row. Here a0 is 0x7f080394 and b0
	 * is 0x7f080395, so an edit must be checked against the same digit, not the line above.
	 */
	public static int b0 = 0x7f080395;
	public static int b1 = 0x7f080516;
	public static int b2 = 0x7f0805a1;
	public static int b3 = 0x7f0805e9;
	public static int b4 = 0x7f08065c;
	public static int b5 = 0x7f08085b;
	public static int c0 = 0x7f080396;
	public static int c1 = 0x7f080517;
	public static int c2 = 0x7f0805a2;
	public static int c3 = 0x7f0805ee;
	public static int c4 = 0x7f08065f;
	public static int c5 = 0x7f08085c;
	public static int d0 = 0x7f080397;
	public static int d1 = 0x7f080518;
	public static int d2 = 0x7f0805a4;
	public static int d3 = 0x7f0805f1;
	public static int d4 = 0x7f080660;
	public static int d5 = 0x7f08085d;
	public static int e0 = 0x7f080398;
	public static int e1 = 0x7f080519;
	public static int e2 = 0x7f0805a6;
	public static int e3 = 0x7f0805fc;
	public static int e4 = 0x7f080661;
	public static int e5 = 0x7f08085e;
	public static int f0 = 0x7f080399;
	public static int f1 = 0x7f08051a;
	public static int f2 = 0x7f0805a7;
	public static int f3 = 0x7f0805fd;
	public static int f4 = 0x7f080662;
	public static int f5 = 0x7f08086e;
	public static int g0 = 0x7f08039a;
	public static int g1 = 0x7f08051b;
	public static int g2 = 0x7f0805a8;
	public static int g3 = 0x7f0805fe;
	public static int g4 = 0x7f080663;
	public static int g5 = 0x7f080883;
	public static int h0 = 0x7f08039b;
	public static int h1 = 0x7f080527;
	public static int h2 = 0x7f0805a9;
	public static int h3 = 0x7f0805ff;
	public static int h4 = 0x7f080665;
	public static int h5 = 0x7f080889;
	public static int i0 = 0x7f08039d;
	public static int i1 = 0x7f080529;
	public static int i2 = 0x7f0805aa;
	public static int i3 = 0x7f080600;
	public static int i4 = 0x7f080666;
	public static int i5 = 0x7f08088f;
	public static int j0 = 0x7f0803a3;
	public static int j1 = 0x7f08052c;
	public static int j2 = 0x7f0805ab;
	public static int j3 = 0x7f080601;
	public static int j4 = 0x7f080667;
	public static int j5 = 0x7f0808a2;
	public static int k0 = 0x7f0803a4;
	public static int k1 = 0x7f08052d;
	public static int k2 = 0x7f0805ac;
	public static int k3 = 0x7f080602;
	public static int k4 = 0x7f080668;
	public static int k5 = 0x7f0808a3;
	public static int l0 = 0x7f0803af;
	public static int l1 = 0x7f08052e;
	public static int l2 = 0x7f0805ad;
	public static int l3 = 0x7f080603;
	public static int l4 = 0x7f08066f;
	public static int l5 = 0x7f0808a4;
	public static int m0 = 0x7f0803b1;
	public static int m1 = 0x7f08052f;
	public static int m2 = 0x7f0805ae;
	public static int m3 = 0x7f080606;
	public static int m4 = 0x7f080670;
	public static int m5 = 0x7f0808a5;
	public static int n0 = 0x7f0803bd;
	public static int n1 = 0x7f080532;
	public static int n2 = 0x7f0805af;
	public static int n3 = 0x7f08060b;
	public static int n4 = 0x7f080673;
	public static int n5 = 0x7f0808a6;
	public static int o0 = 0x7f0803bf;
	public static int o1 = 0x7f080533;
	public static int o2 = 0x7f0805b0;
	public static int o3 = 0x7f08060c;
	public static int o4 = 0x7f080676;
	public static int o5 = 0x7f0808a7;
	public static int p0 = 0x7f0803c0;
	public static int p1 = 0x7f080535;
	public static int p2 = 0x7f0805b2;
	public static int p3 = 0x7f08060d;
	public static int p4 = 0x7f080678;
	public static int p5 = 0x7f0808a8;
	public static int q0 = 0x7f0803c1;
	public static int q1 = 0x7f080536;
	public static int q2 = 0x7f0805b3;
	public static int q3 = 0x7f080610;
	public static int q4 = 0x7f08067a;
	public static int q5 = 0x7f0808a9;
	public static int r0 = 0x7f0803c6;
	public static int r1 = 0x7f080537;
	public static int r2 = 0x7f0805b7;
	public static int r3 = 0x7f080612;
	public static int r4 = 0x7f08067d;
	public static int r5 = 0x7f0808aa;
	public static int s0 = 0x7f0803c7;
	public static int s1 = 0x7f08053a;
	public static int s2 = 0x7f0805b8;
	public static int s3 = 0x7f080616;
	public static int s4 = 0x7f08068d;
	public static int s5 = 0x7f0808ab;
	public static int t0 = 0x7f0803c8;
	public static int t1 = 0x7f08053b;
	public static int t2 = 0x7f0805bb;
	public static int t3 = 0x7f08061d;
	public static int t4 = 0x7f080696;
	public static int t5 = 0x7f0808ac;
	public static int u0 = 0x7f0803ca;
	public static int u1 = 0x7f08053c;
	public static int u2 = 0x7f0805bc;
	public static int u3 = 0x7f08061f;
	public static int u4 = 0x7f080697;
	public static int u5 = 0x7f0808ad;
	public static int v0 = 0x7f0803cb;
	public static int v1 = 0x7f08053e;
	public static int v2 = 0x7f0805bd;
	public static int v3 = 0x7f080620;
	public static int v4 = 0x7f080698;
	public static int v5 = 0x7f0808ae;
	public static int w0 = 0x7f0803cd;
	public static int w1 = 0x7f080541;
	public static int w2 = 0x7f0805be;
	public static int w3 = 0x7f080621;
	public static int w4 = 0x7f080699;
	public static int w5 = 0x7f0808af;
	public static int x0 = 0x7f0803ce;
	public static int x1 = 0x7f080543;
	public static int x2 = 0x7f0805c0;
	public static int x3 = 0x7f080622;
	public static int x4 = 0x7f08069d;
	public static int x5 = 0x7f0808b0;
	public static int y0 = 0x7f0803d3;
	public static int y1 = 0x7f080544;
	public static int y2 = 0x7f0805c4;
	public static int y3 = 0x7f080623;
	public static int y4 = 0x7f08069e;
	public static int y5 = 0x7f0808b1;
	public static int z0 = 0x7f0803d4;
	public static int z1 = 0x7f080547;
	public static int z2 = 0x7f0805c5;
	public static int z3 = 0x7f080624;
	public static int z4 = 0x7f08069f;
	public static int z5 = 0x7f0808cc;
	/**
	 * The 0 column jumps here from z0 (0x7f0803d4) to A0 (0x7f0804d0). The rising order still
	 * holds across the gap.
	 */
	public static int A0 = 0x7f0804d0;
	public static int A1 = 0x7f080553;
	public static int A2 = 0x7f0805c6;
	public static int A3 = 0x7f080625;
	public static int A4 = 0x7f0806a0;
	public static int A5 = 0x7f0808cd;
	public static int B0 = 0x7f0804dc;
	public static int B1 = 0x7f080554;
	public static int B2 = 0x7f0805c8;
	public static int B3 = 0x7f080626;
	public static int B4 = 0x7f0806a1;
	public static int B5 = 0x7f0808ce;
	public static int C0 = 0x7f0804dd;
	public static int C1 = 0x7f08055f;
	public static int C2 = 0x7f0805cb;
	public static int C3 = 0x7f08062a;
	public static int C4 = 0x7f0806a2;
	public static int C5 = 0x7f0808cf;
	public static int D0 = 0x7f0804df;
	public static int D1 = 0x7f080563;
	public static int D2 = 0x7f0805cd;
	public static int D3 = 0x7f08062b;
	public static int D4 = 0x7f0806c0;
	public static int D5 = 0x7f0808d0;
	public static int E0 = 0x7f0804f3;
	public static int E1 = 0x7f080568;
	public static int E2 = 0x7f0805ce;
	public static int E3 = 0x7f08063b;
	public static int E4 = 0x7f0806c1;
	public static int E5 = 0x7f0808d1;
	public static int F0 = 0x7f0804f7;
	public static int F1 = 0x7f080569;
	public static int F2 = 0x7f0805cf;
	public static int F3 = 0x7f08063c;
	public static int F4 = 0x7f0806cc;
	public static int F5 = 0x7f0808d2;
	public static int G0 = 0x7f0804f8;
	public static int G1 = 0x7f08056a;
	public static int G2 = 0x7f0805d0;
	public static int G3 = 0x7f08063d;
	public static int G4 = 0x7f0806f2;
	public static int G5 = 0x7f080900;
	public static int H0 = 0x7f0804f9;
	public static int H1 = 0x7f08056e;
	public static int H2 = 0x7f0805d1;
	public static int H3 = 0x7f08063e;
	public static int H4 = 0x7f0806f3;
	public static int H5 = 0x7f080901;
	public static int I0 = 0x7f0804fa;
	public static int I1 = 0x7f080570;
	public static int I2 = 0x7f0805d4;
	public static int I3 = 0x7f08063f;
	public static int I4 = 0x7f0806f5;
	public static int I5 = 0x7f080902;
	public static int J0 = 0x7f0804fb;
	public static int J1 = 0x7f080571;
	public static int J2 = 0x7f0805d6;
	public static int J3 = 0x7f080640;
	public static int J4 = 0x7f0806f6;
	public static int J5 = 0x7f080909;
	public static int K0 = 0x7f0804fc;
	public static int K1 = 0x7f080572;
	public static int K2 = 0x7f0805d8;
	public static int K3 = 0x7f080641;
	public static int K4 = 0x7f0806f7;
	public static int K5 = 0x7f08090b;
	public static int L0 = 0x7f0804fd;
	public static int L1 = 0x7f080573;
	public static int L2 = 0x7f0805d9;
	public static int L3 = 0x7f080642;
	public static int L4 = 0x7f0806f8;
	public static int L5 = 0x7f08090c;
	public static int M0 = 0x7f0804fe;
	public static int M1 = 0x7f080574;
	public static int M2 = 0x7f0805da;
	public static int M3 = 0x7f080643;
	public static int M4 = 0x7f0806f9;
	public static int M5 = 0x7f08090d;
	public static int N0 = 0x7f0804ff;
	public static int N1 = 0x7f080575;
	public static int N2 = 0x7f0805db;
	public static int N3 = 0x7f080644;
	/**
	 * The 4 column jumps here from M4 (0x7f0806f9) to N4 (0x7f0807e1) and still rises.
	 */
	public static int N4 = 0x7f0807e1;
	public static int N5 = 0x7f08090e;
	public static int O0 = 0x7f080500;
	public static int O1 = 0x7f080576;
	public static int O2 = 0x7f0805dc;
	public static int O3 = 0x7f080645;
	public static int O4 = 0x7f0807e2;
	public static int O5 = 0x7f08090f;
	public static int P0 = 0x7f080501;
	public static int P1 = 0x7f080577;
	public static int P2 = 0x7f0805dd;
	public static int P3 = 0x7f080646;
	public static int P4 = 0x7f0807e3;
	public static int P5 = 0x7f080910;
	public static int Q0 = 0x7f080504;
	public static int Q1 = 0x7f080580;
	public static int Q2 = 0x7f0805de;
	public static int Q3 = 0x7f080647;
	public static int Q4 = 0x7f0807e8;
	public static int Q5 = 0x7f080911;
	public static int R0 = 0x7f080506;
	public static int R1 = 0x7f080582;
	public static int R2 = 0x7f0805df;
	public static int R3 = 0x7f080648;
	public static int R4 = 0x7f0807e9;
	public static int R5 = 0x7f080912;
	public static int S0 = 0x7f080507;
	public static int S1 = 0x7f080586;
	public static int S2 = 0x7f0805e0;
	public static int S3 = 0x7f080650;
	public static int S4 = 0x7f0807ed;
	public static int S5 = 0x7f080913;
	public static int T0 = 0x7f08050a;
	public static int T1 = 0x7f08058f;
	public static int T2 = 0x7f0805e1;
	public static int T3 = 0x7f080651;
	public static int T4 = 0x7f0807fd;
	public static int T5 = 0x7f080914;
	public static int U0 = 0x7f08050e;
	public static int U1 = 0x7f080593;
	public static int U2 = 0x7f0805e2;
	public static int U3 = 0x7f080652;
	public static int U4 = 0x7f0807fe;
	/**
	 * U5 (0x7f080918) is the largest value in the class and the last field of the 5 column. No V5
	 * through Z5 fields exist, so naming one fails to compile.
	 */
	public static int U5 = 0x7f080918;
	public static int V0 = 0x7f080510;
	public static int V1 = 0x7f080597;
	public static int V2 = 0x7f0805e3;
	public static int V3 = 0x7f080653;
	/**
	 * Rows V through Z carry only digits 0 to 4. The pattern of one field per row and digit stops
	 * here for the 5 column.
	 */
	public static int V4 = 0x7f0807ff;
	public static int W0 = 0x7f080511;
	public static int W1 = 0x7f080598;
	public static int W2 = 0x7f0805e4;
	public static int W3 = 0x7f080654;
	public static int W4 = 0x7f080800;
	public static int X0 = 0x7f080512;
	public static int X1 = 0x7f080599;
	public static int X2 = 0x7f0805e5;
	public static int X3 = 0x7f080655;
	public static int X4 = 0x7f080852;
	public static int Y0 = 0x7f080513;
	public static int Y1 = 0x7f08059b;
	public static int Y2 = 0x7f0805e6;
	public static int Y3 = 0x7f080656;
	public static int Y4 = 0x7f080858;
	public static int Z0 = 0x7f080514;
	public static int Z1 = 0x7f08059d;
	public static int Z2 = 0x7f0805e7;
	public static int Z3 = 0x7f080658;
	public static int Z4 = 0x7f080859;
}
