#!/usr/bin/env python3
"""Makes the bundled junk rule databases src/main/assets/aaa/{a,c,d,e} (SQLite) that AdDatabaseHelper
copies into databases/. Keys are computed here the same way as the app's key functions:
  PathKeyEncoder.encode(name) = residual.e.a(path) = PackageNameCodec.encode(pkg) = md5 hex of the ASCII-lower-cased text
  AppCacheTask package key = sha256 hex of (md5 hex of the package name)
  cache-for-one: HashUtils.md5ToLong (signed high 64 bits of md5) and md5Signature ("ha" + lower + "wk").
Run from the repository root: python3 tools/junk-db/make_junk_dbs.py"""
import hashlib, os, sqlite3, struct

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "..", "src", "main", "assets", "aaa")
ROOT = "/storage/emulated/0"

def lower(s): return "".join(chr(ord(c) + 32) if "A" <= c <= "Z" else c for c in s)
def key(s): return hashlib.md5(lower(s).encode()).hexdigest()
def cache_key(pkg): return hashlib.sha256(hashlib.md5(pkg.encode()).hexdigest().encode()).hexdigest()
def high64(s): return struct.unpack(">q", hashlib.md5(s.encode()).digest()[:8])[0]
def signature(name): return hashlib.md5(("ha" + lower(name) + "wk").encode()).digest()

# ad folders: (path under the storage root, name, name id)
ADS = [(".adcache", "Ad cache", 1), ("ads/cache", "Ads cache", 2), (".admob", "AdMob cache", 3), ("applovin/cache", "AppLovin cache", 4)]
# residual folders: (id, package, folder, description)
RESIDUAL = [(1, "com.whatsapp", "/WhatsApp", "WhatsApp"), (2, "com.tencent.mm", "/tencent/MicroMsg", "WeChat"),
            (3, "org.telegram.messenger", "/Telegram", "Telegram"), (4, "com.instagram.android", "/Instagram", "Instagram")]
# app-cache paths, "{k}" stands for the package key
APPCACHE = [("com.whatsapp", "/Android/data/{k}/cache"), ("com.google.android.youtube", "/Android/data/{k}/cache"),
            ("org.telegram.messenger", "/Android/data/{k}/cache"), ("com.instagram.android", "/Android/data/{k}/cache"),
            ("com.twitter.android", "/Android/data/{k}/cache")]

def make(name, ddl, rows):
    path = os.path.join(OUT, name)
    if os.path.exists(path): os.remove(path)
    db = sqlite3.connect(path)
    db.executescript(ddl)
    for sql, values in rows: db.execute(sql, values)
    db.commit(); db.close()

os.makedirs(OUT, exist_ok=True)
make("a", "create table a(_id integer primary key, b text, c integer, d text); create table b(b integer, c text, d text);",
     [("insert into a(_id, b, c, d) values (?, ?, ?, ?)", (i, n, i, "+".join(key(p) for p in path.split("/")))) for path, n, i in ADS]
     + [("insert into b(b, c, d) values (?, ?, ?)", (i, n, "en")) for path, n, i in ADS])
make("d", "create table a(b integer, c text); create table c(a integer, b text, c integer, d text, e text);",
     [("insert into a(b, c) values (?, ?)", (i, key(pkg))) for i, pkg, d, n in RESIDUAL]
     + [("insert into c(a, b, c, d, e) values (?, ?, ?, ?, ?)", (1, key(d), 1, n, str(i))) for i, pkg, d, n in RESIDUAL])
make("e", "create table appcache(_id integer primary key, package text, path text);",
     [("insert into appcache(package, path) values (?, ?)", (cache_key(pkg), ROOT + p.format(k=cache_key(pkg)))) for pkg, p in APPCACHE])
# cache-for-one (startCacheForOneScan): WhatsApp's status folder, spec "A+B+C" = /WhatsApp/Media/.Statuses
make("c", "create table a(a text, b text); create table b(a integer, b text, c text); create table c(a text, b text);"
          " create table d(a integer, b blob); create table e(_id integer primary key, a integer, b integer, c text, d integer, e integer, f integer, g text);",
     [("insert into b(a, b, c) values (?, ?, ?)", (1, str(high64("com.whatsapp")), "1")),
      ("insert into e(_id, a, b, c, d, e, f, g) values (?, ?, ?, ?, ?, ?, ?, ?)", (1, 1, 1, "statuses", 1, 1, 0, "1")),
      ("insert into c(a, b) values (?, ?)", ("statuses", "1+2+.Statuses")),
      ("insert into d(a, b) values (?, ?)", (1, signature("WhatsApp"))), ("insert into d(a, b) values (?, ?)", (2, signature("Media"))),
      ("insert into a(a, b) values (?, ?)", ("1", "Status cache"))])
print("wrote", ", ".join(os.path.join(OUT, n) for n in "acde"))
