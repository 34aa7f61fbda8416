#!/usr/bin/env python3
"""Stand-in server for runs on this machine, standard library only.

It stands in for two outside services the app calls:
- the news API's top-headlines (the app's ApiClient, system property newsapi.url=http://127.0.0.1:PORT/v2/):
  GET /v2/top-headlines?country=&category=&pageSize=&page= answers from articles.json beside this
  file, filtered by country and category and paged by pageSize and page; totalResults is the
  filtered count, and each urlToImage points back here;
- GET /images/N.png: a small solid PNG made for article N;
- the app's own server (CommonUtils.WELSALIO_API, system property welsalio.api=http://127.0.0.1:PORT/api):
  POST /api answers a posted form with JSON made from its fields.

Usage: python3 stubs/newsapi/server.py PORT
"""
import json
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "articles.json")) as f:
    ARTICLES = json.load(f)


def png(n, size=32):
    """A solid square whose colour tells article n apart."""
    colour = bytes(((n * 67) % 256, (n * 131) % 256, (n * 199) % 256))
    rows = b"".join(b"\x00" + colour * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, kind="application/json"):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == "/v2/top-headlines":
            found = [(i, a) for i, a in enumerate(ARTICLES)
                     if query.get("country", a["country"]) == a["country"]
                     and query.get("category", a["category"]) == a["category"]]
            try:
                size, page = int(query.get("pageSize", 20)), int(query.get("page", 1))
            except ValueError:
                return self.reply(400, {"status": "error", "message": "pageSize and page are numbers"})
            base = "http://%s" % self.headers.get("Host", "127.0.0.1")
            articles = [dict({k: v for k, v in a.items() if k not in ("country", "category")},
                             urlToImage="%s/images/%d.png" % (base, i))
                        for i, a in found[(page - 1) * size:page * size]]
            return self.reply(200, {"status": "ok", "totalResults": len(found), "articles": articles})
        if url.path.startswith("/images/") and url.path.endswith(".png"):
            try:
                return self.reply(200, png(int(url.path[len("/images/"):-len(".png")])), "image/png")
            except ValueError:
                pass
        self.reply(404, {"status": "error", "message": "not found"})

    def do_POST(self):
        if urlparse(self.path).path != "/api":
            return self.reply(404, {"status": "error", "message": "not found"})
        length = int(self.headers.get("Content-Length", 0))
        fields = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode()).items()}
        self.reply(200, {"status": "ok", "received": fields})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8099
    print("stand-in news API and app server on http://127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
